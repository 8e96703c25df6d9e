/*
 * Builds the stream url for a track id through whichever UrlProvider the supplier returns at call
 * time.
 */
package net.raltenix.airsonicplayer.remote.url

import net.raltenix.airsonicplayer.api.LoginService
import net.raltenix.airsonicplayer.api.UrlProvider
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.ui.Supplier

class StreamUrlBuilder(
        private val urlProviderSelector: Supplier<UrlProvider>,
        private val preferenceStorage: PlaybackSettings) : LoginService {

    override suspend fun getStreamUrl(
            id: String,
            contentType: String?
    ): String {

        return mutableListOf("id" to id).apply {
            // flac files are requested untranscoded
            if (!preferenceStorage.isTranscodeEnabled && contentType == "audio/flac") {
                add("format" to "raw")
            }
        }.let { urlProviderSelector.get().getUrl("rest/stream.view", it) }
    }
}
