package net.raltenix.airsonicplayer.remote.di;

import net.raltenix.airsonicplayer.remote.di.Factory;
import dagger.internal.Preconditions;

import net.raltenix.airsonicplayer.core.server.ServerConfigProvider;
import net.raltenix.airsonicplayer.api.UrlProvider;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.ui.Supplier;

public abstract class ModuleFactory implements Factory<ServerConfigProvider> {
    /**
     * Static-only binding; playbackSettings passes straight through, and a null
     * ServerConfigProvider throws NullPointerException.
     */
    public static ServerConfigProvider provideDataSource(Supplier<UrlProvider> urlProviderSupplier, PlaybackSettings playbackSettings) {
        return Preconditions.checkNotNull(RemoteServicesKt.createServerConfigProvider(urlProviderSupplier, playbackSettings), "Cannot return null from a non-@Nullable @Provides method");
    }
}
