package net.raltenix.airsonicplayer.remote.network;

import net.raltenix.airsonicplayer.remote.di.Factory;

import h.v;

import javax.inject.Provider;

/**
 * Wraps the v client in a new LoginService on each get(). No null check is needed, since a
 * constructor never returns null.
 */
public final class NetworkClientFactory implements Factory<LoginService> {
    private final Provider<v> serverProvider;

    public NetworkClientFactory(Provider<v> serverProvider) {
        super();
        this.serverProvider = serverProvider;
    }

    public static NetworkClientFactory create(Provider<v> serverProvider) {
        return new NetworkClientFactory(serverProvider);
    }

    public static LoginService provideServer(v httpClient) {
        return new LoginService(httpClient);
    }

    @Override
    public LoginService get() {
        return NetworkClientFactory.provideServer(this.serverProvider.get());
    }
}
