package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.l0;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

/**
 * Builds ArtistDetailsFragment instances. Each get() call constructs a new fragment from the five
 * held values.
 */
public final class ArtistDetailsFragmentFactory implements e.b.e_2<ArtistDetailsFragment> {
  private final f.a.a<MediaBrowserController> mediaRepositoryProvider;

  private final f.a.a<ConnectivityMonitor> connectivityMonitorProvider;

  private final f.a.a<l0.b_2> viewModelFactoryProvider;

  private final f.a.a<PlaybackSettings> settingsProvider;

  private final f.a.a<FirebaseAnalytics> analyticsProvider;

  public ArtistDetailsFragmentFactory(f.a.a<MediaBrowserController> mediaRepositoryProvider,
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
  public ArtistDetailsFragment get() {
    // mediaRepositoryProvider and connectivityMonitorProvider are handed over unresolved, leaving
    // it to the fragment when to call get() on them. The remaining three are resolved on every
    // call.
    return newInstance(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static ArtistDetailsFragmentFactory create(
      f.a.a<MediaBrowserController> mediaRepositoryProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider,
      f.a.a<l0.b_2> viewModelFactoryProvider,
      f.a.a<PlaybackSettings> settingsProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
    return new ArtistDetailsFragmentFactory(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactoryProvider, settingsProvider, analyticsProvider);
  }

  /**
   * Direct construction from values already resolved for the last three arguments. It performs no
   * null checks of its own.
   */
  public static ArtistDetailsFragment newInstance(
      f.a.a<MediaBrowserController> mediaRepositoryProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider, l0.b_2 viewModelFactory,
      PlaybackSettings settings, FirebaseAnalytics analytics) {
    return new ArtistDetailsFragment(mediaRepositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics);
  }
}
