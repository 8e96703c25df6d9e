/*
 * Fetches podcast channels from the server, giving an empty list when the response carries none.
 */
package net.raltenix.airsonicplayer.remote.data

import net.raltenix.airsonicplayer.remote.api.DownloadApi
import net.raltenix.airsonicplayer.remote.model.PodcastChannel
import net.raltenix.airsonicplayer.remote.model.PodcastEpisode

class PodcastRemoteDataSource(
    private val subsonicService: DownloadApi
) {
    suspend fun getAll(): List<PodcastChannel> {
        return subsonicService.getPodcasts().podcasts ?: emptyList()
    }

    suspend fun getPodcastEpisodes(id: String): List<PodcastEpisode> {
        // The lookup by id uses only the first channel in the response, and gives an empty list
        // when there is no channel or it has no episodes.
        return subsonicService.getPodcast(id).podcasts?.firstOrNull()?.episodes ?: emptyList()
    }
}
