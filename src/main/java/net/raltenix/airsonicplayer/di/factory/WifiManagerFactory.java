/*
 * Supplies a WifiManager obtained from a Context through AppModule.Companion.provideWifiManager;
 * get() resolves the Context anew each time and caches nothing.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WifiManagerFactory implements Factory<WifiManager> {
  private final Provider<Context> contextProvider;

  public WifiManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call returns a new factory around the given provider.
   */
  public static WifiManagerFactory create(Provider<Context> contextProvider) {
    return new WifiManagerFactory(contextProvider);
  }

  public static WifiManager provideWifiManager(Context context) {
    WifiManager wifiManager = AppModule.Companion.provideWifiManager(context);
    // A null WifiManager from the module becomes a NullPointerException here rather than being
    // injected.
    Preconditions.checkNotNull(wifiManager, "Cannot return null from a non-@Nullable @Provides method");
    return wifiManager;
  }

  @Override
  public WifiManager get() {
    return provideWifiManager(contextProvider.get());
  }
}
