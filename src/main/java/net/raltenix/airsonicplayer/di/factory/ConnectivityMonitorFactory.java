/*
 * Builds a ConnectivityMonitor from a ConnectivityManager. get() pulls the manager from its
 * provider and passes it to the static provide method, which calls AppModule.Companion and rejects
 * a null result.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

public final class ConnectivityMonitorFactory implements Factory<ConnectivityMonitor> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ConnectivityMonitorFactory(Provider<ConnectivityManager> connectivityManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  public static ConnectivityMonitorFactory create(
      Provider<ConnectivityManager> connectivityManagerProvider) {
    // Returns a new factory on each call, unlike the no-argument factories, because it holds a
    // provider.
    return new ConnectivityMonitorFactory(connectivityManagerProvider);
  }

  public static ConnectivityMonitor provideConnectivityMonitor(
      ConnectivityManager connectivityManager) {
    ConnectivityMonitor connectivityMonitor = AppModule.Companion.provideConnectivityMonitor(connectivityManager);
    // A null from the module method raises NullPointerException with this message instead of
    // reaching the injection site.
    Preconditions.checkNotNull(connectivityMonitor, "Cannot return null from a non-@Nullable @Provides method");
    return connectivityMonitor;
  }

  @Override
  public ConnectivityMonitor get() {
    return provideConnectivityMonitor(connectivityManagerProvider.get());
  }
}
