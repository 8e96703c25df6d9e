package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.l0;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

/**
 * Builds ArtistSongsFragment instances. Each get() call constructs a new fragment from the five
 * held values.
 */
public final class ArtistSongsFragmentFactory implements e.b.e_2<ArtistSongsFragment> {
  private final f.a.a<MediaBrowserController> mediaRepositoryProvider;

  private final f.a.a<ConnectivityMonitor> connectivityMonitorProvider;

  private final f.a.a<l0.b_2> viewModelFactoryProvider;

  private final f.a.a<PlaybackSettings> settingsProvider;

  private final f.a.a<FirebaseAnalytics> analyticsProvider;

  public ArtistSongsFragmentFactory(f.a.a<MediaBrowserController> mediaRepositoryProvider,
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
  public ArtistSongsFragment get() {
    // The first two holders go to the fragment unresolved, so their get() is called only when the
    // fragment chooses. The other three are resolved anew on every call.
    return newInstance(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static ArtistSongsFragmentFactory create(
      f.a.a<MediaBrowserController> mediaRepositoryProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider,
      f.a.a<l0.b_2> viewModelFactoryProvider,
      f.a.a<PlaybackSettings> settingsProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
    return new ArtistSongsFragmentFactory(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider, settingsProvider, analyticsProvider);
  }

  /**
   * Direct construction path taking resolved values for the last three arguments. It adds no null
   * checks.
   */
  public static ArtistSongsFragment newInstance(
      f.a.a<MediaBrowserController> mediaRepositoryProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider, l0.b_2 viewModelFactory,
      PlaybackSettings settings, FirebaseAnalytics analytics) {
    return new ArtistSongsFragment(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics);
  }
}
