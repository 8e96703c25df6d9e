/*
 * Builds a BaseUrlProvider by passing a ConnectivityManager and a WifiManager to
 * AppModule.Companion.createBaseUrlProvider. Each get resolves the two providers, connectivity
 * first, and null-checks the module result.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.api.BaseUrlProvider;

public final class NetworkStatusFactory implements Factory<BaseUrlProvider> {
	private final Provider<ConnectivityManager> connectivityManager;
	private final Provider<WifiManager> wifiManager;
	
	public NetworkStatusFactory(Provider<ConnectivityManager> connectivityManager, Provider<WifiManager> wifiManager) {
		this.connectivityManager = connectivityManager;
		this.wifiManager = wifiManager;
	}
	
	@Override
    public BaseUrlProvider get() {
		return provideNetworkStatus(connectivityManager.get(), wifiManager.get());
	}
	
	public static NetworkStatusFactory create(Provider<ConnectivityManager> connectivityManager, Provider<WifiManager> wifiManager) {
		return new NetworkStatusFactory(connectivityManager, wifiManager);
	}
	
	/**
	 * Static entry for callers that already hold both managers; a null BaseUrlProvider raises
	 * NullPointerException with the fixed message.
	 */
	public static BaseUrlProvider provideNetworkStatus(ConnectivityManager connectivityManager, WifiManager wifiManager) {
		return Preconditions.checkNotNull(AppModule.Companion.createBaseUrlProvider(connectivityManager, wifiManager), "Cannot return null from a non-@Nullable @Provides method");
	}
}
