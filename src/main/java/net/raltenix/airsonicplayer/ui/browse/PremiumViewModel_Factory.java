/*
 * Dagger factory that builds a PremiumViewModel from the BillingClientLifecycle its provider
 * returns. A new view model is created on every get().
 */
package net.raltenix.airsonicplayer.ui.browse;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;

public final class PremiumViewModel_Factory implements dagger.internal.Factory<PremiumViewModel> {
    private final javax.inject.Provider<BillingClientLifecycle> lifecycleProvider;

    public PremiumViewModel_Factory(javax.inject.Provider<BillingClientLifecycle> lifecycle) {
        this.lifecycleProvider = lifecycle;
    }

    public static PremiumViewModel_Factory create(javax.inject.Provider<BillingClientLifecycle> lifecycle) {
        return new PremiumViewModel_Factory(lifecycle);
    }

    public static PremiumViewModel newInstance(BillingClientLifecycle lifecycle) {
        return new PremiumViewModel(lifecycle);
    }

    @Override
    public PremiumViewModel get() {
        // The provider is queried per call, so the lifecycle instance used depends on the
        // provider's scope.
        return newInstance(this.lifecycleProvider.get());
    }
}
