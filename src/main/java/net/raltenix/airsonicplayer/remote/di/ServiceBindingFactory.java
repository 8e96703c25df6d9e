package net.raltenix.airsonicplayer.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.raltenix.airsonicplayer.api.PasswordHasher;
import net.raltenix.airsonicplayer.api.UrlProvider;
import net.raltenix.airsonicplayer.ui.Supplier;

public abstract class ServiceBindingFactory implements Factory<PasswordHasher> {
    /**
     * Static-only binding with no get(), so it is called directly. A null service from
     * createCoverArtUrlProvider fails fast with NullPointerException.
     */
    public static PasswordHasher provideService(Supplier<UrlProvider> urlProviderSupplier) {
        return Preconditions.checkNotNull(RemoteServicesKt.createCoverArtUrlProvider(urlProviderSupplier), "Cannot return null from a non-@Nullable @Provides method");
    }
}
