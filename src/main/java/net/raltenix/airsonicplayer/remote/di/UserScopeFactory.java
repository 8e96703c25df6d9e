/*
 * Yields a UrlProvider for an AirsonicUser through RemoteServicesKt.createUserUrlProvider, and
 * fails with NullPointerException on null. get() queries the held user Provider on every call and
 * routes the result through provideSession.
 */
package net.raltenix.airsonicplayer.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.api.UrlProvider;
import net.raltenix.airsonicplayer.remote.user.AirsonicUser;

public final class UserScopeFactory implements Factory<UrlProvider> {
    private final Provider<AirsonicUser> userProvider;

    public UserScopeFactory(Provider<AirsonicUser> userProvider) {
        super();
        this.userProvider = userProvider;
    }

    public static UserScopeFactory create(Provider<AirsonicUser> userProvider) {
        return new UserScopeFactory(userProvider);
    }

    /**
     * Calls createUserUrlProvider, whereas AuthUserFactory calls createUserUrlProviderImpl for the
     * same input type.
     */
    public static UrlProvider provideSession(AirsonicUser user) {
        return Preconditions.checkNotNull(RemoteServicesKt.createUserUrlProvider(user), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public UrlProvider get() {
        return UserScopeFactory.provideSession(this.userProvider.get());
    }
}
