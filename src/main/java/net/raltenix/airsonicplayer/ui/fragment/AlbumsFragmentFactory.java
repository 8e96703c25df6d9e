package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.l0;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

/**
 * The type built here is ArtistsFragment. Every get() call constructs a new one from the five held
 * values.
 */
public final class AlbumsFragmentFactory implements e.b.e_2<ArtistsFragment> {
  private final f.a.a<MediaBrowserController> mediaRepositoryProvider;

  private final f.a.a<ConnectivityMonitor> connectivityMonitorProvider;

  private final f.a.a<l0.b_2> viewModelFactoryProvider;

  private final f.a.a<PlaybackSettings> settingsProvider;

  private final f.a.a<FirebaseAnalytics> analyticsProvider;

  public AlbumsFragmentFactory(f.a.a<MediaBrowserController> mediaRepositoryProvider,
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
  public ArtistsFragment get() {
    // mediaRepositoryProvider and connectivityMonitorProvider are passed unresolved. The other
    // three holders are resolved on each call, in argument order.
    return newInstance(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static AlbumsFragmentFactory create(f.a.a<MediaBrowserController> mediaRepositoryProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider,
      f.a.a<l0.b_2> viewModelFactoryProvider,
      f.a.a<PlaybackSettings> settingsProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
    return new AlbumsFragmentFactory(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider, settingsProvider, analyticsProvider);
  }

  /**
   * Direct construction from already-resolved values for the last three arguments, with no null
   * checks added.
   */
  public static ArtistsFragment newInstance(f.a.a<MediaBrowserController> mediaRepositoryProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider, l0.b_2 viewModelFactory,
      PlaybackSettings settings, FirebaseAnalytics analytics) {
    return new ArtistsFragment(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics);
  }
}
