/*
 * Produces a Supplier of UrlProvider by handing the AirsonicUser, two UrlProvider providers and a
 * BaseUrlProvider to RemoteServicesKt.createUrlProviderSelector, and rejects a null result.
 */
package net.raltenix.airsonicplayer.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.api.BaseUrlProvider;
import net.raltenix.airsonicplayer.api.UrlProvider;
import net.raltenix.airsonicplayer.remote.user.AirsonicUser;
import net.raltenix.airsonicplayer.ui.Supplier;

public abstract class ScopedProviderFactory implements Factory<Supplier<UrlProvider>> {
    /**
     * Both UrlProvider arguments arrive as Providers rather than instances, so neither is resolved
     * here and the selector receives them unresolved.
     */
    public static Supplier<UrlProvider> provideScoped(AirsonicUser user, Provider<UrlProvider> urlProvider, Provider<UrlProvider> otherUrlProvider, BaseUrlProvider baseUrlProvider) {
        return Preconditions.checkNotNull(RemoteServicesKt.createUrlProviderSelector(user, urlProvider, otherUrlProvider, baseUrlProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
