/*
 * Factory functions that build the remote URL builders and the HTTP client, each exposed through
 * an interface type rather than its concrete class. The builders and the client take a
 * Supplier<UrlProvider> instead of a fixed UrlProvider. That supplier comes from
 * createUrlProviderSelector, so which server address they use depends on what the selector returns
 * when it is asked.
 */
package net.raltenix.airsonicplayer.remote.di

import javax.inject.Provider
import okhttp3.OkHttpClient
import net.raltenix.airsonicplayer.api.BaseUrlProvider
import net.raltenix.airsonicplayer.api.LoginService
import net.raltenix.airsonicplayer.api.PasswordHasher
import net.raltenix.airsonicplayer.api.UrlProvider
import net.raltenix.airsonicplayer.remote.api.DownloadApi
import net.raltenix.airsonicplayer.remote.api.SubsonicClient
import net.raltenix.airsonicplayer.remote.url.CoverArtUrlBuilder
import net.raltenix.airsonicplayer.remote.url.InternalUrlBuilder
import net.raltenix.airsonicplayer.remote.url.StreamUrlBuilder
import net.raltenix.airsonicplayer.remote.url.UserUrlBuilder
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.ui.Supplier

fun createCoverArtUrlProvider(
        urlProviderSelector: Supplier<UrlProvider>
): PasswordHasher = CoverArtUrlBuilder(urlProviderSelector)

fun createUserUrlProvider(
        user: AirsonicUser
): UrlProvider = InternalUrlBuilder(user)

fun createStreamUrlProvider(
        urlProviderSelector: Supplier<UrlProvider>,
        preferenceStorage: PlaybackSettings
): LoginService = StreamUrlBuilder(urlProviderSelector, preferenceStorage)

fun createHttpApi(
        urlProviderSelector: Supplier<UrlProvider>,
        httpClient: OkHttpClient
): DownloadApi = SubsonicClient(urlProviderSelector, httpClient)

fun createUserUrlProviderImpl(
        user: AirsonicUser
): UrlProvider = UserUrlBuilder(user)

/**
 * Decides between the two URL providers on each get() call, and calls get() only on the Provider
 * it picks.
 */
fun createUrlProviderSelector(
        user: AirsonicUser,
        externalUrlProvider: Provider<UrlProvider>,
        internalUrlProvider: Provider<UrlProvider>,
        connectedWifiSsidProvider: BaseUrlProvider
): Supplier<UrlProvider> = object : Supplier<UrlProvider> {
    override fun get(): UrlProvider {
        // The internal URL is used only while connected to the user's configured Wi-Fi network
        return if (user.wifiSsid.isNullOrBlank() || user.internalUrl.isNullOrBlank()) {
            externalUrlProvider.get()
        } else if (user.wifiSsid == connectedWifiSsidProvider.connectedWifiSsid) {
            internalUrlProvider.get()
        } else {
            externalUrlProvider.get()
        }
    }
}
