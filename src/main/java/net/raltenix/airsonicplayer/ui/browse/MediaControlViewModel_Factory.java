/*
 * Dagger factory for MediaControlViewModel. It holds a Provider of MediaBrowserController. Each
 * get() takes a controller from that provider and builds a new view model through newInstance.
 * create wraps a provider in a factory, and newInstance builds a view model directly from a
 * controller.
 */
package net.raltenix.airsonicplayer.ui.browse;

import net.raltenix.airsonicplayer.media.MediaBrowserController;

public final class MediaControlViewModel_Factory implements dagger.internal.Factory<MediaControlViewModel> {
    private final javax.inject.Provider<MediaBrowserController> mediaSessionConnectionProvider;

    public MediaControlViewModel_Factory(javax.inject.Provider<MediaBrowserController> mediaSessionConnection) {
        this.mediaSessionConnectionProvider = mediaSessionConnection;
    }

    public static MediaControlViewModel_Factory create(javax.inject.Provider<MediaBrowserController> mediaSessionConnection) {
        return new MediaControlViewModel_Factory(mediaSessionConnection);
    }

    public static MediaControlViewModel newInstance(MediaBrowserController mediaSessionConnection) {
        return new MediaControlViewModel(mediaSessionConnection);
    }

    @Override
    public MediaControlViewModel get() {
        // The provider is queried on every call. Whether two view models share a controller
        // depends on how the provider is scoped.
        return newInstance(this.mediaSessionConnectionProvider.get());
    }
}
