/*
 * Supplies ArtistsFragment instances to the dependency graph through dagger.internal.Factory, so
 * get() builds a new fragment on every call. The media browser controller and connectivity monitor
 * holders are handed over as they are, so the fragment decides when to read them. The view model
 * factory, playback settings and analytics are resolved at once via get(), in left-to-right
 * argument order. create() and the public constructor yield the same object, while newInstance()
 * lets a caller that already holds the three resolved values build the fragment without any
 * holders.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

public final class AlbumsFragmentFactory implements dagger.internal.Factory<ArtistsFragment> {
  /**
   * Kept as a Provider and never resolved in this class; the fragment calls get() on it itself, so
   * it reads whatever the holder supplies at that later time.
   */
  private final javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider;

  private final javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final javax.inject.Provider<PlaybackSettings> settingsProvider;

  private final javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

  public AlbumsFragmentFactory(javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<PlaybackSettings> settingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ArtistsFragment get() {
    // Three of the five arguments are resolved here, in order; if any of those get() calls throws,
    // the exception propagates and no fragment is built.
    return newInstance(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static AlbumsFragmentFactory create(javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<PlaybackSettings> settingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    return new AlbumsFragmentFactory(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider, settingsProvider, analyticsProvider);
  }

  public static ArtistsFragment newInstance(javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, ViewModelProvider.Factory viewModelFactory,
      PlaybackSettings settings, FirebaseAnalytics analytics) {
    return new ArtistsFragment(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics);
  }
}
