package net.raltenix.airsonicplayer.ui.browse;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.service.UserManager;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;

/**
 * This factory builds MainActivityViewModel. Field and parameter names differ from their types:
 * mediaRepository is PlaybackSettings, mediaSessionConnection is MediaBrowserController, and
 * playbackService is UserManager.
 */
public final class MediaViewModel_Factory implements e.b.e_2<MainActivityViewModel> {
    private final f.a.a<PlaybackSettings> mediaRepositoryProvider;
    private final f.a.a<MediaBrowserController> mediaSessionConnectionProvider;
    private final f.a.a<UserManager> playbackServiceProvider;

    public MediaViewModel_Factory(f.a.a<PlaybackSettings> mediaRepository, f.a.a<MediaBrowserController> mediaSessionConnection, f.a.a<UserManager> playbackService) {
        this.mediaRepositoryProvider = mediaRepository;
        this.mediaSessionConnectionProvider = mediaSessionConnection;
        this.playbackServiceProvider = playbackService;
    }

    public static MediaViewModel_Factory create(f.a.a<PlaybackSettings> mediaRepository, f.a.a<MediaBrowserController> mediaSessionConnection, f.a.a<UserManager> playbackService) {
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
