package net.raltenix.airsonicplayer.local.data

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.data.dao.PodcastEpisodeDao
import net.raltenix.airsonicplayer.offline.model.PodcastEpisodeLocalModel

class PodcastEpisodeLocalDataSource(
  private val podcastEpisodeDao: PodcastEpisodeDao
) {

  suspend fun getAll(
    limit: Boolean = false,
    downloaded: Boolean = false
  ): List<PodcastEpisodeLocalModel> {
    // Branch order matters: each later case relies on earlier ones having ruled out a flag, so the
    // bare !limit case means downloaded is true, and the bare downloaded case means limit is true.
    return when {
      !limit && !downloaded -> podcastEpisodeDao.getAllEpisodes()
      !limit -> podcastEpisodeDao.getDownloadedEpisodes()
      downloaded -> podcastEpisodeDao.getLatestEpisodes(
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
      else -> podcastEpisodeDao.getEpisodesPaged(
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
    }
  }

  suspend fun getByChannelId(
    channelId: String,
    limit: Boolean = false,
    downloaded: Boolean = false
  ): List<PodcastEpisodeLocalModel> {
    // Same flag-to-query mapping as getAll, restricted to one channel.
    return when {
      !limit && !downloaded -> podcastEpisodeDao.getEpisodesByChannel(channelId)
      !limit -> podcastEpisodeDao.getEpisodesByStatus(channelId)
      downloaded -> podcastEpisodeDao.getEpisodesByStatusPaged(
        channelId,
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
      else -> podcastEpisodeDao.getEpisodesByChannelPaged(
        channelId,
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
    }
  }

  suspend fun getById(id: String): PodcastEpisodeLocalModel? =
    podcastEpisodeDao.getEpisodeById(id)

  /**
   * If the summaries repeat an id, associate keeps only the last entry for it.
   */
  suspend fun getDownloadStatus(): Map<String, DownloadStatus> =
    podcastEpisodeDao.getEpisodeSummaries()
      .associate { it.id to DownloadStatus.fromCode(it.downloadStatus) }

  suspend fun insertAll(episodes: Collection<PodcastEpisodeLocalModel>) {
    podcastEpisodeDao.deleteAndInsertAll(episodes)
  }

  suspend fun setDownloadStatus(id: String, status: Int) {
    podcastEpisodeDao.updateDownloadStatus(id, status)
  }
}
