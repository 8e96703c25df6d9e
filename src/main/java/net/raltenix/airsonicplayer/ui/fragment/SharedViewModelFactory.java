package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.l0;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

/**
 * Builds SongsFragment instances from the five held values. Every get() call constructs a new
 * fragment.
 */
public final class SharedViewModelFactory implements e.b.e_2<SongsFragment> {
  private final f.a.a<MediaBrowserController> mediaRepositoryProvider;

  private final f.a.a<ConnectivityMonitor> connectivityMonitorProvider;

  private final f.a.a<l0.b_2> viewModelFactoryProvider;

  private final f.a.a<PlaybackSettings> settingsProvider;

  private final f.a.a<FirebaseAnalytics> analyticsProvider;

  public SharedViewModelFactory(f.a.a<MediaBrowserController> mediaRepositoryProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider,
      f.a.a<l0.b_2> viewModelFactoryProvider,
      f.a.a<PlaybackSettings> settingsProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SongsFragment get() {
    // The first two holders are passed through unresolved, so the fragment decides when to call
    // get() on them. The other three are resolved here on every call, in argument order.
    return newInstance(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static SharedViewModelFactory create(
      f.a.a<MediaBrowserController> mediaRepositoryProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider,
      f.a.a<l0.b_2> viewModelFactoryProvider,
      f.a.a<PlaybackSettings> settingsProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
    return new SharedViewModelFactory(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider, settingsProvider, analyticsProvider);
  }

  /**
   * Constructs the fragment directly from already-resolved values for the last three arguments,
   * without going through the holders.
   */
  public static SongsFragment newInstance(
      f.a.a<MediaBrowserController> mediaRepositoryProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider, l0.b_2 viewModelFactory,
      PlaybackSettings settings, FirebaseAnalytics analytics) {
    return new SongsFragment(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics);
  }
}
