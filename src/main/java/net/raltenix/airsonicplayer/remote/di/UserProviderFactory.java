/*
 * Creates the AirsonicUserDataStore from an Android Context and CoroutineDispatchers through
 * UserFactory.Companion.createUser. An instance holds a Provider for each input and resolves both
 * every time get() runs. provideUser is the static path for callers that already have the two
 * values.
 */
package net.raltenix.airsonicplayer.remote.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.domain.CoroutineDispatchers;
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore;

public final class UserProviderFactory implements Factory<AirsonicUserDataStore> {
    private final Provider<Context> contextProvider;

    /**
     * Supplies the CoroutineDispatchers handed to createUser as its second argument.
     */
    private final Provider<CoroutineDispatchers> settingsProvider;

    public UserProviderFactory(Provider<Context> contextProvider, Provider<CoroutineDispatchers> settingsProvider) {
        super();
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static UserProviderFactory create(Provider<Context> contextProvider, Provider<CoroutineDispatchers> settingsProvider) {
        return new UserProviderFactory(contextProvider, settingsProvider);
    }

    public static AirsonicUserDataStore provideUser(Context context, CoroutineDispatchers dispatchers) {
        // A null from UserFactory.Companion.createUser throws NullPointerException with this message,
        // so callers never receive null.
        return Preconditions.checkNotNull(UserFactory.Companion.createUser(context, dispatchers), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AirsonicUserDataStore get() {
        // The Context is resolved before the dispatchers, in the same order as provideUser's
        // parameters.
        return UserProviderFactory.provideUser(this.contextProvider.get(), this.settingsProvider.get());
    }
}
