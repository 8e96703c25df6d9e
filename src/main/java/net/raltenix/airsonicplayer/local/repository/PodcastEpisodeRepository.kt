/*
 * Loads podcast episodes from local storage and converts each stored record to the core
 * PodcastEpisode model through LocalMapper, passing the download and playability flags through
 * unchanged.
 */
package net.raltenix.airsonicplayer.local.repository

import net.raltenix.airsonicplayer.core.model.PodcastEpisode
import net.raltenix.airsonicplayer.local.data.PodcastEpisodeLocalDataSource

class PodcastEpisodeRepository(
    private val podcastEpisodeLocalDataSource: PodcastEpisodeLocalDataSource,
    private val localMapper: LocalMapper
) {

    suspend fun getAll(onlyDownloaded: Boolean, onlyPlayable: Boolean): List<PodcastEpisode> {
        return podcastEpisodeLocalDataSource.getAll(onlyDownloaded, onlyPlayable)
            .map(localMapper::toPodcastEpisode)
    }

    /**
     * The channel id and both flags go to the data source in one call, so any filtering and the
     * list order come from that source rather than from this method.
     */
    suspend fun getByChannelId(
        channelId: String,
        onlyDownloaded: Boolean,
        onlyPlayable: Boolean
    ): List<PodcastEpisode> {
        return podcastEpisodeLocalDataSource.getByChannelId(channelId, onlyDownloaded, onlyPlayable)
            .map(localMapper::toPodcastEpisode)
    }

    suspend fun getById(id: String): PodcastEpisode? {
        return podcastEpisodeLocalDataSource.getById(id)
            ?.let(localMapper::toPodcastEpisode)
    }
}
