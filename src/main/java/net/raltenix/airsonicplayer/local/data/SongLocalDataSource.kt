/*
 * Gives access to locally stored songs over SongDao, in the same shape as the podcast episode
 * source. A single downloaded flag picks between an unfiltered query and one filtered by download
 * status, and stored status codes come back as DownloadStatus values keyed by song id.
 */
package net.raltenix.airsonicplayer.local.data

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.data.dao.SongDao
import net.raltenix.airsonicplayer.offline.model.SongLocalModel

class SongLocalDataSource(private val songDao: SongDao) {

  /**
   * With downloaded true, the status argument is the sum of the DOWNLOADED and DOWNLOADING codes,
   * not either one alone. getByAlbumId does the same for one album.
   */
  suspend fun getAll(downloaded: Boolean = false): List<SongLocalModel> {
    return when {
      !downloaded -> songDao.getAllSongs()
      else -> songDao.getSongsByDownloadStatus(
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
    }
  }

  suspend fun getByAlbumId(
    albumId: String,
    downloaded: Boolean = false
  ): List<SongLocalModel> {
    return when {
      !downloaded -> songDao.getSongsByAlbum(albumId)
      else -> songDao.getSongsByAlbumAndDownloadStatus(
        albumId,
        DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
      )
    }
  }

  suspend fun getById(id: String): SongLocalModel? =
    songDao.getSongById(id)

  /**
   * Under associate, a duplicated song id keeps the status of its last summary.
   */
  suspend fun getDownloadStatus(): Map<String, DownloadStatus> =
    songDao.getSongSummaries()
      .associate { it.id to DownloadStatus.fromCode(it.downloadStatus) }

  suspend fun insertAll(songs: Collection<SongLocalModel>) {
    songDao.deleteAndInsertAll(songs)
  }

  /**
   * Status is the raw integer code, the same form that fromCode decodes in getDownloadStatus.
   */
  suspend fun setDownloadStatus(id: String, status: Int) {
    songDao.updateDownloadStatus(id, status)
  }
}
