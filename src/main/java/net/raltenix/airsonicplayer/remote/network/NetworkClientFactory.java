package net.raltenix.airsonicplayer.remote.network;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

/**
 * Wraps the OkHttpClient client in a new LoginService on each get(). No null check is needed, since a
 * constructor never returns null.
 */
public final class NetworkClientFactory implements Factory<LoginService> {
    private final Provider<OkHttpClient> serverProvider;

    public NetworkClientFactory(Provider<OkHttpClient> serverProvider) {
        super();
        this.serverProvider = serverProvider;
    }

    public static NetworkClientFactory create(Provider<OkHttpClient> serverProvider) {
        return new NetworkClientFactory(serverProvider);
    }

    public static LoginService provideServer(OkHttpClient httpClient) {
        return new LoginService(httpClient);
    }

    @Override
    public LoginService get() {
        return NetworkClientFactory.provideServer(this.serverProvider.get());
    }
}
