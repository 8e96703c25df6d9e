/*
 * Supplies ArtistSongsFragment instances to the dependency graph, creating a fresh fragment on
 * every get() call. Two of its five holders, for the media browser controller and the connectivity
 * monitor, are passed into the fragment unresolved so it can read them later. The other three are
 * resolved on the spot, in argument order: view model factory, settings, then analytics. create()
 * is a static twin of the constructor. newInstance() builds the fragment from values that are
 * already resolved.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

public final class ArtistSongsFragmentFactory implements dagger.internal.Factory<ArtistSongsFragment> {
  /**
   * This holder goes to the fragment as is; this class never calls get() on it.
   */
  private final javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider;

  private final javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final javax.inject.Provider<PlaybackSettings> settingsProvider;

  private final javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

  public ArtistSongsFragmentFactory(javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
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
  public ArtistSongsFragment get() {
    // A new fragment is returned each time, and no value resolved here is cached between calls.
    return newInstance(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static ArtistSongsFragmentFactory create(
      javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<PlaybackSettings> settingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    return new ArtistSongsFragmentFactory(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider, settingsProvider, analyticsProvider);
  }

  public static ArtistSongsFragment newInstance(
      javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, ViewModelProvider.Factory viewModelFactory,
      PlaybackSettings settings, FirebaseAnalytics analytics) {
    return new ArtistSongsFragment(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics);
  }
}
