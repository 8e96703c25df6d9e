/*
 * Supplies a ConnectivityManager obtained from the resolved Context through
 * AppModule.Companion.createConnectivityManager.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
	private final Provider<Context> context;
	
	public ConnectivityManagerFactory(Provider<Context> context) {
		this.context = context;
	}
	
	@Override
    public ConnectivityManager get() {
		return provideConnectivityManager(context.get());
	}
	
	public static ConnectivityManagerFactory create(Provider<Context> context) {
		return new ConnectivityManagerFactory(context);
	}
	
	/**
	 * Preconditions.checkNotNull turns a null from the module into a NullPointerException carrying
	 * the fixed message, so this binding never yields null.
	 */
	public static ConnectivityManager provideConnectivityManager(Context context) {
		return Preconditions.checkNotNull(AppModule.Companion.createConnectivityManager(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
