package net.raltenix.airsonicplayer.service

import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.signature.ObjectKey
import kotlinx.coroutines.runBlocking
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * Loads images from uris of format: imageloader://[user-id]/[coverArt|icon]/[image-id]
 *
 * The uri is resolved to a server url, which is fetched over http. The uri, not the resolved url,
 * is used as the cache key.
 */
class ImageLoader private constructor(
    private val resolver: UserManager
) : ModelLoader<Uri, InputStream> {

    override fun buildLoadData(
        uri: Uri,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        val authority = uri.authority ?: throw IllegalStateException()
        // buildLoadData is synchronous, so Glide's thread blocks until the user component
        // resolves.
        val service = runBlocking {
            resolver.getUserComponent(authority).passwordHasher()
        }

        // The last segment is the image id and the first selects the kind. With a single segment,
        // both are the same value.
        val id = uri.pathSegments.last()
        val url = when (uri.pathSegments.firstOrNull()) {
            "coverArt" -> service.getCoverArtUrl(id)
            "icon" -> service.getIconUrl(id)
            else -> throw IllegalStateException()
        }

        // Uses Glide's timeout option if set, else 10 s (10000 ms).
        val timeout = options[HttpGlideUrlLoader.TIMEOUT]
            ?: TimeUnit.SECONDS.toMillis(10).toInt()

        // The key holds the whole uri, so each user and kind keeps its own cache entry for an id.
        return ModelLoader.LoadData(ObjectKey(uri), HttpUrlFetcher(GlideUrl(url), timeout))
    }

    override fun handles(uri: Uri): Boolean {
        // Only the scheme is checked; a missing authority or an unknown kind throws later in
        // buildLoadData.
        return uri.scheme == "imageloader"
    }

    class ImageLoaderFactory(
        private val resolver: UserManager
    ) : ModelLoaderFactory<Uri, InputStream> {
        override fun build(
            multiFactory:
            MultiModelLoaderFactory
        ): ModelLoader<Uri, InputStream> {
            return ImageLoader(resolver)
        }

        /**
         * The factory holds nothing that needs releasing.
         */
        override fun teardown() {}
    }

    companion object {
        fun coverArtUrl(domain: String, id: String): String =
            "imageloader://$domain/coverArt/$id"

        fun iconUrl(domain: String, id: String): String =
            "imageloader://$domain/icon/$id"
    }
}
