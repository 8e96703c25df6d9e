/*
 * Dagger factory that builds a PodcastEpisodesFragment by constructor injection. Of its five
 * providers, the media browser and connectivity monitor providers reach the fragment unresolved,
 * while the view-model factory, playback settings and analytics are obtained at get time. The
 * static create builds the factory from the providers, and the static newInstance builds the
 * fragment from resolved values.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

public final class AlbumDetailsViewModelFactory implements dagger.internal.Factory<PodcastEpisodesFragment> {
    /**
     * Passed through as providers, so the fragment itself decides when to obtain a media browser
     * and a connectivity monitor.
     */
    private final javax.inject.Provider<MediaBrowserController> mediaBrowserProvider;
    private final javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider;
    private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final javax.inject.Provider<PlaybackSettings> playbackSettingsProvider;
    private final javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

    public AlbumDetailsViewModelFactory(javax.inject.Provider<MediaBrowserController> mediaBrowserProvider, javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<PlaybackSettings> playbackSettingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
        super();
        this.mediaBrowserProvider = mediaBrowserProvider;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.playbackSettingsProvider = playbackSettingsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public PodcastEpisodesFragment get() {
        // A new fragment is built on every call; whether the three resolved objects are the same
        // instance each time depends on how their providers are scoped.
        return newInstance(this.mediaBrowserProvider, this.connectivityMonitorProvider, this.viewModelFactoryProvider.get(), this.playbackSettingsProvider.get(), this.analyticsProvider.get());
    }

    public static AlbumDetailsViewModelFactory create(javax.inject.Provider<MediaBrowserController> mediaBrowserProvider, javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<PlaybackSettings> playbackSettingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
        return new AlbumDetailsViewModelFactory(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactoryProvider, playbackSettingsProvider, analyticsProvider);
    }

    public static PodcastEpisodesFragment newInstance(javax.inject.Provider<MediaBrowserController> mediaBrowserProvider, javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, ViewModelProvider.Factory viewModelFactory, PlaybackSettings playbackSettings, FirebaseAnalytics analytics) {
        return new PodcastEpisodesFragment(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactory, playbackSettings, analytics);
    }
}
