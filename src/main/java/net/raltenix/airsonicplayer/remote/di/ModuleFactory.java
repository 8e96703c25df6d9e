/*
 * Exposes a LoginService binding that RemoteServicesKt.createStreamUrlProvider builds from a
 * UrlProvider supplier and the playback settings.
 */
package net.raltenix.airsonicplayer.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.raltenix.airsonicplayer.api.LoginService;
import net.raltenix.airsonicplayer.api.UrlProvider;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.ui.Supplier;

public abstract class ModuleFactory implements Factory<LoginService> {
    /**
     * Static-only binding; playbackSettings passes straight through, and a null
     * LoginService throws NullPointerException.
     */
    public static LoginService provideDataSource(Supplier<UrlProvider> urlProviderSupplier, PlaybackSettings playbackSettings) {
        // checkNotNull hands back its argument unchanged when it is non-null, so the created
        // service is returned as is.
        return Preconditions.checkNotNull(RemoteServicesKt.createStreamUrlProvider(urlProviderSupplier, playbackSettings), "Cannot return null from a non-@Nullable @Provides method");
    }
}
