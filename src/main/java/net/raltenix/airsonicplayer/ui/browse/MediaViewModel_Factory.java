package net.raltenix.airsonicplayer.ui.browse;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.service.UserManager;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;

/**
 * This factory builds MainActivityViewModel. Field and parameter names differ from their types:
 * mediaRepository is PlaybackSettings, mediaSessionConnection is MediaBrowserController, and
 * playbackService is UserManager.
 */
public final class MediaViewModel_Factory implements dagger.internal.Factory<MainActivityViewModel> {
    private final javax.inject.Provider<PlaybackSettings> mediaRepositoryProvider;
    private final javax.inject.Provider<MediaBrowserController> mediaSessionConnectionProvider;
    private final javax.inject.Provider<UserManager> playbackServiceProvider;

    public MediaViewModel_Factory(javax.inject.Provider<PlaybackSettings> mediaRepository, javax.inject.Provider<MediaBrowserController> mediaSessionConnection, javax.inject.Provider<UserManager> playbackService) {
        this.mediaRepositoryProvider = mediaRepository;
        this.mediaSessionConnectionProvider = mediaSessionConnection;
        this.playbackServiceProvider = playbackService;
    }

    public static MediaViewModel_Factory create(javax.inject.Provider<PlaybackSettings> mediaRepository, javax.inject.Provider<MediaBrowserController> mediaSessionConnection, javax.inject.Provider<UserManager> playbackService) {
        return new MediaViewModel_Factory(mediaRepository, mediaSessionConnection, playbackService);
    }

    public static MainActivityViewModel newInstance(PlaybackSettings mediaRepository, MediaBrowserController mediaSessionConnection, UserManager playbackService) {
        // Argument order must follow the MainActivityViewModel constructor: settings, controller,
        // user manager.
        return new MainActivityViewModel(mediaRepository, mediaSessionConnection, playbackService);
    }

    @Override
    public MainActivityViewModel get() {
        // All three providers are queried on every call, so each call returns a new instance.
        return newInstance(this.mediaRepositoryProvider.get(), this.mediaSessionConnectionProvider.get(), this.playbackServiceProvider.get());
    }
}
