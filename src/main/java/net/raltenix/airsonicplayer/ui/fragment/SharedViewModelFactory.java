/*
 * Supplies SongsFragment instances through dagger.internal.Factory, returning a new fragment on
 * every get() call. The media browser controller and connectivity monitor are forwarded as
 * holders, so the fragment resolves them whenever it needs them. The view model factory, settings
 * and analytics are read via get() during construction, in that order. create() wraps the
 * constructor, and newInstance() accepts those three values already resolved.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

public final class SharedViewModelFactory implements dagger.internal.Factory<SongsFragment> {
  /**
   * Stored and forwarded without calling get(); resolving it is left entirely to the fragment.
   */
  private final javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider;

  private final javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final javax.inject.Provider<PlaybackSettings> settingsProvider;

  private final javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

  public SharedViewModelFactory(javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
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
  public SongsFragment get() {
    // The three get() calls run left to right before the fragment is constructed; a throwing
    // holder leaves no partly built fragment behind.
    return newInstance(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static SharedViewModelFactory create(
      javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<PlaybackSettings> settingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    return new SharedViewModelFactory(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider, settingsProvider, analyticsProvider);
  }

  public static SongsFragment newInstance(
      javax.inject.Provider<MediaBrowserController> mediaRepositoryProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, ViewModelProvider.Factory viewModelFactory,
      PlaybackSettings settings, FirebaseAnalytics analytics) {
    return new SongsFragment(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics);
  }
}
