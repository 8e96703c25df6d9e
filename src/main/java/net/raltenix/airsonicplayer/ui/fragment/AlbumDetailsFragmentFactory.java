package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.l0;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

/**
 * Builds a new AlbumDetailsFragment on every get call.
 */
public final class AlbumDetailsFragmentFactory implements e.b.e_2<AlbumDetailsFragment> {
    private final f.a.a<MediaBrowserController> mediaBrowserProvider;
    private final f.a.a<ConnectivityMonitor> connectivityMonitorProvider;
    private final f.a.a<l0.b_2> viewModelFactoryProvider;
    private final f.a.a<PlaybackSettings> playbackSettingsProvider;
    private final f.a.a<FirebaseAnalytics> analyticsProvider;

    public AlbumDetailsFragmentFactory(f.a.a<MediaBrowserController> mediaBrowserProvider, f.a.a<ConnectivityMonitor> connectivityMonitorProvider, f.a.a<l0.b_2> viewModelFactoryProvider, f.a.a<PlaybackSettings> playbackSettingsProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
        super();
        this.mediaBrowserProvider = mediaBrowserProvider;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.playbackSettingsProvider = playbackSettingsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public AlbumDetailsFragment get() {
        // The media browser and connectivity providers pass through unresolved; the other three
        // are resolved here, once per get.
        return newInstance(this.mediaBrowserProvider, this.connectivityMonitorProvider, this.viewModelFactoryProvider.get(), this.playbackSettingsProvider.get(), this.analyticsProvider.get());
    }

    /**
     * Static shorthand for the constructor.
     */
    public static AlbumDetailsFragmentFactory create(f.a.a<MediaBrowserController> mediaBrowserProvider, f.a.a<ConnectivityMonitor> connectivityMonitorProvider, f.a.a<l0.b_2> viewModelFactoryProvider, f.a.a<PlaybackSettings> playbackSettingsProvider, f.a.a<FirebaseAnalytics> analyticsProvider) {
        return new AlbumDetailsFragmentFactory(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactoryProvider, playbackSettingsProvider, analyticsProvider);
    }

    /**
     * Builds the fragment from two providers and three already-resolved values, bypassing any
     * factory instance.
     */
    public static AlbumDetailsFragment newInstance(f.a.a<MediaBrowserController> mediaBrowserProvider, f.a.a<ConnectivityMonitor> connectivityMonitorProvider, l0.b_2 viewModelFactory, PlaybackSettings playbackSettings, FirebaseAnalytics analytics) {
        return new AlbumDetailsFragment(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactory, playbackSettings, analytics);
    }
}
