package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.l0;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

/**
 * Each get() builds a new PodcastChannelDetailsFragment from five injected sources.
 */
public final class PodcastChannelDetailsFragmentFactory implements e.b.e_2<PodcastChannelDetailsFragment> {
  private final f.a.a<MediaBrowserController> sourceProvider;

  private final f.a.a<ConnectivityMonitor> connectivityMonitorProvider;

  private final f.a.a<l0.b_2> viewModelFactoryProvider;

  private final f.a.a<PlaybackSettings> repositoryProvider;

  private final f.a.a<FirebaseAnalytics> analyticsProvider;

  /**
   * Only stores the sources; nothing is resolved until get() runs.
   */
  public PodcastChannelDetailsFragmentFactory(f.a.a<MediaBrowserController> sourceProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider,
      f.a.a<l0.b_2> viewModelFactoryProvider,
      f.a.a<PlaybackSettings> repositoryProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
    this.sourceProvider = sourceProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PodcastChannelDetailsFragment get() {
    // The first two sources go to the fragment unresolved, so it calls get() on them itself; the
    // other three are resolved here on every call.
    return newInstance(sourceProvider, connectivityMonitorProvider, viewModelFactoryProvider.get(), repositoryProvider.get(), analyticsProvider.get());
  }

  /**
   * Static equivalent of the constructor; resolves none of the sources.
   */
  public static PodcastChannelDetailsFragmentFactory create(
      f.a.a<MediaBrowserController> sourceProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider,
      f.a.a<l0.b_2> viewModelFactoryProvider,
      f.a.a<PlaybackSettings> repositoryProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
    return new PodcastChannelDetailsFragmentFactory(sourceProvider, connectivityMonitorProvider, viewModelFactoryProvider, repositoryProvider, analyticsProvider);
  }

  /**
   * Takes the first two as sources and the last three as already-resolved values, matching what
   * get() passes.
   */
  public static PodcastChannelDetailsFragment newInstance(f.a.a<MediaBrowserController> sourceProvider,
      f.a.a<ConnectivityMonitor> connectivityMonitorProvider, l0.b_2 viewModelFactory,
      PlaybackSettings repository, FirebaseAnalytics analytics) {
    return new PodcastChannelDetailsFragment(sourceProvider, connectivityMonitorProvider, viewModelFactory, repository, analytics);
  }
}
