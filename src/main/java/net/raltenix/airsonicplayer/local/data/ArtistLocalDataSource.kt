/*
 * Reads and writes artists through ArtistDao. It can list all artists or only those filtered by
 * status, look one up by id, replace the stored list, and set one artist's download status. Each
 * of these is a single call passed on to the DAO.
 */
package net.raltenix.airsonicplayer.local.data

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.data.dao.ArtistDao
import net.raltenix.airsonicplayer.offline.model.ArtistLocalModel

class ArtistLocalDataSource(
    private val artistDao: ArtistDao
) {
    suspend fun getAll(downloadedOnly: Boolean): List<ArtistLocalModel> {
        return if (downloadedOnly) {
            artistDao.getArtistsByDownloadStatus(DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code)
        } else {
            artistDao.getAllArtists()
        }
    }

    suspend fun getById(id: String): ArtistLocalModel? = artistDao.getArtistById(id)

    suspend fun insertAll(artists: Collection<ArtistLocalModel>) {
        artistDao.deleteAndInsertAll(artists)
    }

    /**
     * The Int is passed to the DAO with no check here, so callers must supply a DownloadStatus
     * code themselves.
     */
    suspend fun updateDownloadStatus(id: String, downloadStatus: Int) {
        artistDao.updateDownloadStatus(id, downloadStatus)
    }
}
