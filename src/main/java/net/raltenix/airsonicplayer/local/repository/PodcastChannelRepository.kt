/*
 * Loads podcast channels from local storage and converts each stored record to the core
 * PodcastChannel model through the shared LocalMapper, without caching or filtering of its own.
 */
package net.raltenix.airsonicplayer.local.repository

import net.raltenix.airsonicplayer.core.model.PodcastChannel
import net.raltenix.airsonicplayer.local.data.PodcastChannelLocalDataSource

class PodcastChannelRepository(
    private val podcastChannelLocalDataSource: PodcastChannelLocalDataSource,
    private val localMapper: LocalMapper
) {

    /**
     * The onlyDownloaded flag is passed straight through, so any filtering happens inside the data
     * source.
     */
    suspend fun getAll(onlyDownloaded: Boolean): List<PodcastChannel> {
        return podcastChannelLocalDataSource.getAll(onlyDownloaded)
            .map(localMapper::toPodcastChannel)
    }

    /**
     * A missing row skips the mapper and yields null.
     */
    suspend fun getById(id: String): PodcastChannel? {
        return podcastChannelLocalDataSource.getById(id)
            ?.let(localMapper::toPodcastChannel)
    }
}
