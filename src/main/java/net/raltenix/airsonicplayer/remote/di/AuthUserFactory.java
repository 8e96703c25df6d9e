/*
 * Supplies a UrlProvider built from an AirsonicUser by RemoteServicesKt.createUserUrlProviderImpl,
 * and throws NullPointerException rather than return null. get() asks the held Provider for a
 * user, then delegates to the static provideAuthUser.
 */
package net.raltenix.airsonicplayer.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.api.UrlProvider;
import net.raltenix.airsonicplayer.remote.user.AirsonicUser;

public final class AuthUserFactory implements Factory<UrlProvider> {
    private final Provider<AirsonicUser> userProvider;

    public AuthUserFactory(Provider<AirsonicUser> userProvider) {
        super();
        this.userProvider = userProvider;
    }

    public static AuthUserFactory create(Provider<AirsonicUser> userProvider) {
        return new AuthUserFactory(userProvider);
    }

    /**
     * Static entry for callers that already hold the user; no Provider is involved.
     */
    public static UrlProvider provideAuthUser(AirsonicUser user) {
        return Preconditions.checkNotNull(RemoteServicesKt.createUserUrlProviderImpl(user), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public UrlProvider get() {
        return AuthUserFactory.provideAuthUser(this.userProvider.get());
    }
}
