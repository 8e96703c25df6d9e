/*
 * Dagger factory that produces MainActivityViewModel from three providers: PlaybackSettings,
 * MediaBrowserController and UserManager. Each get() queries all three and passes the results
 * through newInstance, so every call builds a new view model. create wraps the providers in a
 * factory, and newInstance builds from ready values without any provider.
 */
package net.raltenix.airsonicplayer.ui.browse;

import net.raltenix.airsonicplayer.media.MediaBrowserController;
import net.raltenix.airsonicplayer.service.UserManager;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;

/**
 * This factory builds MainActivityViewModel.
 */
public final class MediaViewModel_Factory implements dagger.internal.Factory<MainActivityViewModel> {
    /**
     * The three providers are held as given and read only in get().
     */
    private final javax.inject.Provider<PlaybackSettings> settingsProvider;
    private final javax.inject.Provider<MediaBrowserController> mediaBrowserControllerProvider;
    private final javax.inject.Provider<UserManager> userManagerProvider;

    public MediaViewModel_Factory(javax.inject.Provider<PlaybackSettings> settings, javax.inject.Provider<MediaBrowserController> mediaBrowserController, javax.inject.Provider<UserManager> userManager) {
        this.settingsProvider = settings;
        this.mediaBrowserControllerProvider = mediaBrowserController;
        this.userManagerProvider = userManager;
    }

    public static MediaViewModel_Factory create(javax.inject.Provider<PlaybackSettings> settings, javax.inject.Provider<MediaBrowserController> mediaBrowserController, javax.inject.Provider<UserManager> userManager) {
        return new MediaViewModel_Factory(settings, mediaBrowserController, userManager);
    }

    /**
     * The arguments must keep the constructor's order: settings, then the browser controller, then
     * the user manager.
     */
    public static MainActivityViewModel newInstance(PlaybackSettings settings, MediaBrowserController mediaBrowserController, UserManager userManager) {
        return new MainActivityViewModel(settings, mediaBrowserController, userManager);
    }

    @Override
    public MainActivityViewModel get() {
        // Each get() queries each provider once, in constructor order, and returns a new view
        // model.
        return newInstance(this.settingsProvider.get(), this.mediaBrowserControllerProvider.get(), this.userManagerProvider.get());
    }
}
