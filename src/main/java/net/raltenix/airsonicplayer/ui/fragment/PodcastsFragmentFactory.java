/*
 * Dagger factory that builds a PodcastsFragment from a FragmentFactory and a
 * BillingClientLifecycle, each obtained from its provider on every get, so every call returns a
 * new fragment. create wraps the two providers in a factory, while newInstance builds the fragment
 * from resolved values.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.FragmentFactory;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;

public final class PodcastsFragmentFactory implements dagger.internal.Factory<PodcastsFragment> {
    private final javax.inject.Provider<FragmentFactory> fragmentManagerProvider;
    private final javax.inject.Provider<BillingClientLifecycle> billingClientLifecycleProvider;

    public PodcastsFragmentFactory(javax.inject.Provider<FragmentFactory> fragmentManagerProvider, javax.inject.Provider<BillingClientLifecycle> billingClientLifecycleProvider) {
        super();
        this.fragmentManagerProvider = fragmentManagerProvider;
        this.billingClientLifecycleProvider = billingClientLifecycleProvider;
    }

    @Override
    public PodcastsFragment get() {
        // Both providers are resolved here rather than passed through, so the fragment receives
        // concrete objects whose sharing depends on the providers' scope.
        return newInstance(this.fragmentManagerProvider.get(), this.billingClientLifecycleProvider.get());
    }

    public static PodcastsFragmentFactory create(javax.inject.Provider<FragmentFactory> fragmentManagerProvider, javax.inject.Provider<BillingClientLifecycle> billingClientLifecycleProvider) {
        return new PodcastsFragmentFactory(fragmentManagerProvider, billingClientLifecycleProvider);
    }

    public static PodcastsFragment newInstance(FragmentFactory fragmentManager, BillingClientLifecycle billingClientLifecycle) {
        return new PodcastsFragment(fragmentManager, billingClientLifecycle);
    }
}
