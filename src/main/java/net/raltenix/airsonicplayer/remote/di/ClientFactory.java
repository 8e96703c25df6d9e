/*
 * Builds the DownloadApi from a UrlProvider supplier and an OkHttpClient through
 * RemoteServicesKt.createHttpApi, and fails with NullPointerException on a null result.
 */
package net.raltenix.airsonicplayer.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import net.raltenix.airsonicplayer.api.UrlProvider;
import net.raltenix.airsonicplayer.remote.api.DownloadApi;
import net.raltenix.airsonicplayer.ui.Supplier;

/**
 * Abstract with only a static method, so it is never instantiated and provideClient is called
 * directly.
 */
public abstract class ClientFactory implements Factory<DownloadApi> {
    public static DownloadApi provideClient(Supplier<UrlProvider> urlProviderSupplier, OkHttpClient httpClient) {
        return Preconditions.checkNotNull(RemoteServicesKt.createHttpApi(urlProviderSupplier, httpClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
