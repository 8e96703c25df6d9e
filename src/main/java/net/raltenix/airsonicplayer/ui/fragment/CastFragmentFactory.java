/*
 * Dagger factory that builds an AlbumsFragment by constructor injection from five provided
 * dependencies. get hands the media browser and connectivity monitor providers to the fragment as
 * they are and resolves the other three on the spot. create builds the factory from providers;
 * newInstance builds the fragment from values that are already resolved.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor;

public final class CastFragmentFactory implements dagger.internal.Factory<AlbumsFragment> {
    /**
     * Given to the fragment as providers rather than values, so it can fetch these when it needs
     * them.
     */
    private final javax.inject.Provider<MediaBrowserController> mediaBrowserProvider;
    private final javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider;
    private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final javax.inject.Provider<PlaybackSettings> playbackSettingsProvider;
    private final javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

    public CastFragmentFactory(javax.inject.Provider<MediaBrowserController> mediaBrowserProvider, javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<PlaybackSettings> playbackSettingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
        super();
        this.mediaBrowserProvider = mediaBrowserProvider;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.playbackSettingsProvider = playbackSettingsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public AlbumsFragment get() {
        // Every call builds a new fragment and resolves three providers, so whether those objects
        // are shared follows from their providers' scope.
        return newInstance(this.mediaBrowserProvider, this.connectivityMonitorProvider, this.viewModelFactoryProvider.get(), this.playbackSettingsProvider.get(), this.analyticsProvider.get());
    }

    public static CastFragmentFactory create(javax.inject.Provider<MediaBrowserController> mediaBrowserProvider, javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<PlaybackSettings> playbackSettingsProvider, javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
        return new CastFragmentFactory(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactoryProvider, playbackSettingsProvider, analyticsProvider);
    }

    public static AlbumsFragment newInstance(javax.inject.Provider<MediaBrowserController> mediaBrowserProvider, javax.inject.Provider<ConnectivityMonitor> connectivityMonitorProvider, ViewModelProvider.Factory viewModelFactory, PlaybackSettings playbackSettings, FirebaseAnalytics analytics) {
        return new AlbumsFragment(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactory, playbackSettings, analytics);
    }
}
