package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.j_2;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;

/**
 * Builds a new PodcastsFragment on every get call.
 */
public final class PodcastsFragmentFactory implements e.b.e_2<PodcastsFragment> {
    private final f.a.a<j_2> fragmentManagerProvider;
    private final f.a.a<BillingClientLifecycle> billingClientLifecycleProvider;

    public PodcastsFragmentFactory(f.a.a<j_2> fragmentManagerProvider, f.a.a<BillingClientLifecycle> billingClientLifecycleProvider) {
        super();
        this.fragmentManagerProvider = fragmentManagerProvider;
        this.billingClientLifecycleProvider = billingClientLifecycleProvider;
    }

    @Override
    public PodcastsFragment get() {
        // Both providers are resolved per call, so each fragment gets what they return at that
        // moment.
        return newInstance(this.fragmentManagerProvider.get(), this.billingClientLifecycleProvider.get());
    }

    public static PodcastsFragmentFactory create(f.a.a<j_2> fragmentManagerProvider, f.a.a<BillingClientLifecycle> billingClientLifecycleProvider) {
        return new PodcastsFragmentFactory(fragmentManagerProvider, billingClientLifecycleProvider);
    }

    /**
     * Builds the fragment from values already resolved, bypassing any factory instance.
     */
    public static PodcastsFragment newInstance(j_2 fragmentManager, BillingClientLifecycle billingClientLifecycle) {
        return new PodcastsFragment(fragmentManager, billingClientLifecycle);
    }
}
