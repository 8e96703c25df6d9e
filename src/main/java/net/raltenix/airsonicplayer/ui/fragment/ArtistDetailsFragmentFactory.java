/*
 * Supplies ArtistDetailsFragment instances through dagger.internal.Factory, building a new one on
 * each get() call. The media browser controller and connectivity monitor reach the fragment as
 * unresolved holders, while the view model factory, settings and analytics are read via get() at
 * build time, left to right. Both the constructor and create() store the same five holders.
 * newInstance() takes the three values already resolved, for callers that have them at hand.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

public final class ArtistDetailsFragmentFactory implements dagger.internal.Factory<ArtistDetailsFragment> {
  /**
   * Passed on untouched; because the fragment receives the holder rather than its value, nothing
   * is resolved from it when get() runs.
   */
  private final javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider;

  private final javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final javax.inject.Provider<PlaybackSettings> settingsProvider;

  private final javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

  public ArtistDetailsFragmentFactory(javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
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
  public ArtistDetailsFragment get() {
    // Resolution order here is viewModelFactoryProvider, then settingsProvider, then
    // analyticsProvider. A failure in an earlier one stops the later ones from being asked.
    return newInstance(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static ArtistDetailsFragmentFactory create(
      javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<PlaybackSettings> settingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    return new ArtistDetailsFragmentFactory(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider, settingsProvider, analyticsProvider);
  }

  public static ArtistDetailsFragment newInstance(
      javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, ViewModelProvider.Factory viewModelFactory,
      PlaybackSettings settings, FirebaseAnalytics analytics) {
    return new ArtistDetailsFragment(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics);
  }
}
