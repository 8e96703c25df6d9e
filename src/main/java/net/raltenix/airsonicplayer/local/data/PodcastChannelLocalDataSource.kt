/*
 * Reads and writes podcast channels through PodcastChannelDao, with one call per method in the
 * same style as the other local sources. Its getAll has no default for downloadedOnly.
 */
package net.raltenix.airsonicplayer.local.data

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.data.dao.PodcastChannelDao
import net.raltenix.airsonicplayer.offline.model.PodcastChannelLocalModel

class PodcastChannelLocalDataSource(
    private val podcastChannelDao: PodcastChannelDao
) {
    suspend fun getAll(downloadedOnly: Boolean): List<PodcastChannelLocalModel> {
        return if (downloadedOnly) {
            // When downloadedOnly is set, the status-filtered query is used, keyed by the
            // DOWNLOADED and DOWNLOADING codes added together; otherwise getAllChannels is used.
            podcastChannelDao.getChannelsByDownloadStatus(DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code)
        } else {
            podcastChannelDao.getAllChannels()
        }
    }

    /**
     * Like the other sources' getById, the result is nullable, so callers must handle a null
     * channel.
     */
    suspend fun getById(id: String): PodcastChannelLocalModel? =
        podcastChannelDao.getChannelById(id)

    suspend fun insertAll(channels: Collection<PodcastChannelLocalModel>) {
        podcastChannelDao.deleteAndInsertAll(channels)
    }

    /**
     * No check is made here that downloadStatus is a valid DownloadStatus code.
     */
    suspend fun updateDownloadStatus(id: String, downloadStatus: Int) {
        podcastChannelDao.updateDownloadStatus(id, downloadStatus)
    }
}
