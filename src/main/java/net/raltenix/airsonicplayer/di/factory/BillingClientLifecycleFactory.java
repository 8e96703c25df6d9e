/*
 * Supplies a BillingClientLifecycle by resolving the application from its provider and passing it
 * to AppModule.Companion.provideBillingLifecycle. The create method wraps a provider, get resolves
 * it, and the static provide method makes the module call and checks the result for null.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.AirsonicApplication;
import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;

public final class BillingClientLifecycleFactory implements Factory<BillingClientLifecycle> {
	private final Provider<AirsonicApplication> application;
	
	public BillingClientLifecycleFactory(Provider<AirsonicApplication> application) {
		this.application = application;
	}
	
	@Override
    public BillingClientLifecycle get() {
		// get does no caching of its own; each call reaches provideBillingLifecycle again.
		return provideBillingClientLifecycle(application.get());
	}
	
	public static BillingClientLifecycleFactory create(Provider<AirsonicApplication> application) {
		return new BillingClientLifecycleFactory(application);
	}
	
	/**
	 * Throws NullPointerException with the fixed message if the module returns null, so callers of
	 * get never receive null.
	 */
	public static BillingClientLifecycle provideBillingClientLifecycle(AirsonicApplication application) {
		return Preconditions.checkNotNull(AppModule.Companion.provideBillingLifecycle(application), "Cannot return null from a non-@Nullable @Provides method");
	}
}
