package net.raltenix.airsonicplayer.ui.browse;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;

/**
 * Creates a PremiumViewModel with a lifecycle taken from the provider.
 */
public final class PremiumViewModel_Factory implements e.b.e_2<PremiumViewModel> {
    private final f.a.a<BillingClientLifecycle> lifecycleProvider;

    public PremiumViewModel_Factory(f.a.a<BillingClientLifecycle> lifecycle) {
        this.lifecycleProvider = lifecycle;
    }

    public static PremiumViewModel_Factory create(f.a.a<BillingClientLifecycle> lifecycle) {
        return new PremiumViewModel_Factory(lifecycle);
    }

    public static PremiumViewModel newInstance(BillingClientLifecycle lifecycle) {
        return new PremiumViewModel(lifecycle);
    }

    @Override
    public PremiumViewModel get() {
        // The provider is queried on every call, and each call returns a new view model.
        return newInstance(this.lifecycleProvider.get());
    }
}
