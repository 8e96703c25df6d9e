/*
 * Creates PodcastChannelsFragment instances for Dagger from five javax.inject providers. get()
 * resolves the view model factory, settings and analytics providers at call time and passes the
 * controller and connectivity monitor providers on unresolved. newInstance then invokes the
 * fragment constructor with that mix of providers and values. create is the static entry point
 * that builds this factory from the same five providers.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

public final class SearchFragmentFactory implements dagger.internal.Factory<PodcastChannelsFragment> {
  /**
   * Forwarded to the fragment as a provider, so resolving the controller is left to the fragment;
   * the connectivity monitor provider is forwarded the same way.
   */
  private final javax.inject.Provider<MediaBrowserController> sourceProvider;

  private final javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Asked for a value on every get(), so each new fragment receives whatever the provider returns
   * at that moment.
   */
  private final javax.inject.Provider<PlaybackSettings> settingsProvider;

  private final javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

  public SearchFragmentFactory(javax.inject.Provider<MediaBrowserController> sourceProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<PlaybackSettings> settingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    this.sourceProvider = sourceProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PodcastChannelsFragment get() {
    // A new fragment every call; no instance is reused between calls.
    return newInstance(sourceProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static SearchFragmentFactory create(javax.inject.Provider<MediaBrowserController> sourceProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<PlaybackSettings> settingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    return new SearchFragmentFactory(sourceProvider, connectivityMonitorProvider, viewModelFactoryProvider, settingsProvider, analyticsProvider);
  }

  /**
   * Performs the actual construction and needs no factory object, only the two providers and three
   * ready values.
   */
  public static PodcastChannelsFragment newInstance(javax.inject.Provider<MediaBrowserController> sourceProvider,
      javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, ViewModelProvider.Factory viewModelFactory,
      PlaybackSettings settings, FirebaseAnalytics analytics) {
    return new PodcastChannelsFragment(sourceProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics);
  }
}
