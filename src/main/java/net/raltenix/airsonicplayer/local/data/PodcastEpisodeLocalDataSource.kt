/*
 * Reads and writes locally stored podcast episodes by passing each call to PodcastEpisodeDao, and
 * holds no state of its own. The two list methods turn a pair of filter flags into one of four DAO
 * queries. The download-status map converts the stored integer codes into DownloadStatus values
 * through DownloadStatus.fromCode.
 */
package net.raltenix.airsonicplayer.local.data

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.data.dao.PodcastEpisodeDao
import net.raltenix.airsonicplayer.offline.model.PodcastEpisodeLocalModel

class PodcastEpisodeLocalDataSource(
  private val podcastEpisodeDao: PodcastEpisodeDao
) {

  suspend fun getAll(
    downloadedOnly: Boolean = false,
    playableOnly: Boolean = false
  ): List<PodcastEpisodeLocalModel> {
    // Branch order matters: each later case relies on earlier ones having ruled out a flag, so the
    // bare !downloadedOnly case means playableOnly is true, and the bare playableOnly case means
    // downloadedOnly is true.
    return when {
      !downloadedOnly && !playableOnly -> podcastEpisodeDao.getAllEpisodes()
      !downloadedOnly -> podcastEpisodeDao.getPlayableEpisodes()
      // Both download-filtered branches pass a single value, the sum of the DOWNLOADED and
      // DOWNLOADING codes, rather than either code alone.
      playableOnly -> podcastEpisodeDao.getPlayableEpisodesByDownloadStatus(
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
      else -> podcastEpisodeDao.getEpisodesByDownloadStatus(
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
    }
  }

  suspend fun getByChannelId(
    channelId: String,
    downloadedOnly: Boolean = false,
    playableOnly: Boolean = false
  ): List<PodcastEpisodeLocalModel> {
    // This is the same four-way choice as getAll, scoped to one channel. For example, with both
    // flags false every episode of channelId comes from getEpisodesByChannel.
    return when {
      !downloadedOnly && !playableOnly -> podcastEpisodeDao.getEpisodesByChannel(channelId)
      !downloadedOnly -> podcastEpisodeDao.getPlayableEpisodesByChannel(channelId)
      playableOnly -> podcastEpisodeDao.getPlayableEpisodesByChannelAndDownloadStatus(
        channelId,
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
      else -> podcastEpisodeDao.getEpisodesByChannelAndDownloadStatus(
        channelId,
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
    }
  }

  suspend fun getById(id: String): PodcastEpisodeLocalModel? =
    podcastEpisodeDao.getEpisodeById(id)

  /**
   * Each summary's id is keyed to its decoded status. If an id repeats, associate keeps the last
   * entry, and no summaries gives an empty map.
   */
  suspend fun getDownloadStatus(): Map<String, DownloadStatus> =
    podcastEpisodeDao.getEpisodeSummaries()
      .associate { it.id to DownloadStatus.fromCode(it.downloadStatus) }

  /**
   * Writes go through the DAO's deleteAndInsertAll rather than a plain insert.
   */
  suspend fun insertAll(episodes: Collection<PodcastEpisodeLocalModel>) {
    podcastEpisodeDao.deleteAndInsertAll(episodes)
  }

  /**
   * This takes the raw integer code, not a DownloadStatus, so callers pass a value such as
   * DownloadStatus.DOWNLOADED.code.
   */
  suspend fun setDownloadStatus(id: String, status: Int) {
    podcastEpisodeDao.updateDownloadStatus(id, status)
  }
}
