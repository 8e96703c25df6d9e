package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.l0;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

/**
 * Builds a PodcastEpisodesFragment, not a view model; get returns a new fragment on every call.
 */
public final class AlbumDetailsViewModelFactory implements e.b.e_2<PodcastEpisodesFragment> {
    private final f.a.a<MediaBrowserController> mediaBrowserProvider;
    private final f.a.a<ConnectivityMonitor> connectivityMonitorProvider;
    private final f.a.a<l0.b_2> viewModelFactoryProvider;
    private final f.a.a<PlaybackSettings> playbackSettingsProvider;
    private final f.a.a<FirebaseAnalytics> analyticsProvider;

    public AlbumDetailsViewModelFactory(f.a.a<MediaBrowserController> mediaBrowserProvider, f.a.a<ConnectivityMonitor> connectivityMonitorProvider, f.a.a<l0.b_2> viewModelFactoryProvider, f.a.a<PlaybackSettings> playbackSettingsProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
        super();
        this.mediaBrowserProvider = mediaBrowserProvider;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.playbackSettingsProvider = playbackSettingsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public PodcastEpisodesFragment get() {
        // The first two providers pass through unresolved for the fragment to use; the other three
        // are resolved here, once per get.
        return newInstance(this.mediaBrowserProvider, this.connectivityMonitorProvider, this.viewModelFactoryProvider.get(), this.playbackSettingsProvider.get(), this.analyticsProvider.get());
    }

    /**
     * Static shorthand for the constructor.
     */
    public static AlbumDetailsViewModelFactory create(f.a.a<MediaBrowserController> mediaBrowserProvider, f.a.a<ConnectivityMonitor> connectivityMonitorProvider, f.a.a<l0.b_2> viewModelFactoryProvider, f.a.a<PlaybackSettings> playbackSettingsProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
        return new AlbumDetailsViewModelFactory(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactoryProvider, playbackSettingsProvider, analyticsProvider);
    }

    /**
     * Builds the fragment from the two providers and three already-resolved values, bypassing any
     * factory instance.
     */
    public static PodcastEpisodesFragment newInstance(f.a.a<MediaBrowserController> mediaBrowserProvider, f.a.a<ConnectivityMonitor> connectivityMonitorProvider, l0.b_2 viewModelFactory, PlaybackSettings playbackSettings, FirebaseAnalytics analytics) {
        return new PodcastEpisodesFragment(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactory, playbackSettings, analytics);
    }
}
