/*
 * Issues Subsonic REST requests and exposes each one as a suspend function that returns a parsed
 * SubsonicResponse. Every method follows the same path: it picks a UrlProvider from the supplier,
 * builds a URL from an endpoint path and query parameters, and then suspends while an OkHttp call
 * runs. A CallCanceller ties coroutine cancellation to the HTTP call. A ResponseCallback resumes
 * the coroutine with the parsed body or with an error. Calls are enqueued through Firebase
 * Performance's OkHttp wrapper so that they are traced.
 */
package net.raltenix.airsonicplayer.remote.api

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import net.raltenix.airsonicplayer.api.UrlProvider
import net.raltenix.airsonicplayer.remote.model.SubsonicResponse
import net.raltenix.airsonicplayer.ui.Supplier
import okhttp3.OkHttpClient
import okhttp3.Request

class SubsonicClient(
    private val urlProviderSelector: Supplier<UrlProvider>,
    private val httpClient: OkHttpClient
) : DownloadApi {
    override suspend fun getPodcast(id: String): SubsonicResponse {
        // The provider is fetched on every call rather than stored, so whatever the supplier
        // returns at call time is used to build this request's URL.
        val urlProvider = urlProviderSelector.get()
        // includeEpisodes is sent as the string "true"; all query values are strings by the time
        // they reach getUrl.
        val parameters = mapOf("id" to id, "includeEpisodes" to "true")
        val url = urlProvider.getUrl("rest/getPodcasts.view", parameters)
        // suspendCancellableCoroutine hands out a continuation that the callback resumes later;
        // the coroutine stays suspended until then.
        return suspendCancellableCoroutine { continuation ->
            val request = Request.Builder()
                .url(url)
                .build()
            val call = httpClient.newCall(request)
            // The handler is registered before the call is enqueued, so cancelling the coroutine
            // at any point while the request is in flight cancels the HTTP call; OkHttp then
            // reports that through onFailure.
            continuation.invokeOnCancellation(CallCanceller(call))
            // enqueue returns at once; ResponseCallback handles the response on OkHttp's
            // dispatcher thread.
            FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
        }
    }

    /**
     * Same request flow as getPodcast, against getAlbum.view with only the id parameter.
     */
    override suspend fun getAlbum(id: String): SubsonicResponse {
        val urlProvider = urlProviderSelector.get()
        val parameters = mapOf("id" to id)
        val url = urlProvider.getUrl("rest/getAlbum.view", parameters)
        return suspendCancellableCoroutine { continuation ->
            val request = Request.Builder()
                .url(url)
                .build()
            val call = httpClient.newCall(request)
            continuation.invokeOnCancellation(CallCanceller(call))
            FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
        }
    }

    /**
     * Same flow, against getArtist.view with only the id.
     */
    override suspend fun getArtist(id: String): SubsonicResponse {
        val urlProvider = urlProviderSelector.get()
        val parameters = mapOf("id" to id)
        val url = urlProvider.getUrl("rest/getArtist.view", parameters)
        return suspendCancellableCoroutine { continuation ->
            val request = Request.Builder()
                .url(url)
                .build()
            val call = httpClient.newCall(request)
            continuation.invokeOnCancellation(CallCanceller(call))
            FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
        }
    }

    override suspend fun getPlaylists(): SubsonicResponse {
        val urlProvider = urlProviderSelector.get()
        // The single-argument getUrl is used because this endpoint takes no query parameters.
        val url = urlProvider.getUrl("rest/getPlaylists.view")
        return suspendCancellableCoroutine { continuation ->
            val request = Request.Builder()
                .url(url)
                .build()
            val call = httpClient.newCall(request)
            continuation.invokeOnCancellation(CallCanceller(call))
            FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
        }
    }

    override suspend fun getAlbumList2(
        type: String,
        size: Int,
        offset: Int
    ): SubsonicResponse {
        val urlProvider = urlProviderSelector.get()
        // size and offset become decimal strings. For example, size 20 and offset 40 ask for up to
        // 20 albums starting after the first 40, which is the third page of 20.
        val parameters = mapOf("type" to type, "size" to size.toString(), "offset" to offset.toString())
        val url = urlProvider.getUrl("rest/getAlbumList2.view", parameters)
        return suspendCancellableCoroutine { continuation ->
            val request = Request.Builder()
                .url(url)
                .build()
            val call = httpClient.newCall(request)
            continuation.invokeOnCancellation(CallCanceller(call))
            FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
        }
    }

    /**
     * Same flow with the id parameter, against getPlaylist.view.
     */
    override suspend fun getPlaylist(id: String): SubsonicResponse {
        val urlProvider = urlProviderSelector.get()
        val parameters = mapOf("id" to id)
        val url = urlProvider.getUrl("rest/getPlaylist.view", parameters)
        return suspendCancellableCoroutine { continuation ->
            val request = Request.Builder()
                .url(url)
                .build()
            val call = httpClient.newCall(request)
            continuation.invokeOnCancellation(CallCanceller(call))
            FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
        }
    }

    override suspend fun getPodcasts(): SubsonicResponse {
        val urlProvider = urlProviderSelector.get()
        // Uses the same endpoint as getPodcast, but with no id and with episodes excluded.
        val parameters = mapOf("includeEpisodes" to "false")
        val url = urlProvider.getUrl("rest/getPodcasts.view", parameters)
        return suspendCancellableCoroutine { continuation ->
            val request = Request.Builder()
                .url(url)
                .build()
            val call = httpClient.newCall(request)
            continuation.invokeOnCancellation(CallCanceller(call))
            FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
        }
    }

    /**
     * Same flow with the id parameter, against getArtistInfo.view.
     */
    override suspend fun getArtistInfo(id: String): SubsonicResponse {
        val urlProvider = urlProviderSelector.get()
        val parameters = mapOf("id" to id)
        val url = urlProvider.getUrl("rest/getArtistInfo.view", parameters)
        return suspendCancellableCoroutine { continuation ->
            val request = Request.Builder()
                .url(url)
                .build()
            val call = httpClient.newCall(request)
            continuation.invokeOnCancellation(CallCanceller(call))
            FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
        }
    }

    /**
     * Not an override of DownloadApi, so callers need a SubsonicClient reference; like
     * getPlaylists, it sends no query parameters.
     */
    suspend fun ping(): SubsonicResponse {
        val urlProvider = urlProviderSelector.get()
        val url = urlProvider.getUrl("rest/ping.view")
        return suspendCancellableCoroutine { continuation ->
            val request = Request.Builder()
                .url(url)
                .build()
            val call = httpClient.newCall(request)
            continuation.invokeOnCancellation(CallCanceller(call))
            FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
        }
    }
}
