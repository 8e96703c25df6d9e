/*
 * Gives access to playlists over PlaylistDao in the same shape as the album and artist sources:
 * one DAO call per method, and nothing cached.
 */
package net.raltenix.airsonicplayer.local.data

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.data.dao.PlaylistDao
import net.raltenix.airsonicplayer.offline.model.PlaylistLocalModel

class PlaylistLocalDataSource(
    private val playlistDao: PlaylistDao
) {
    suspend fun getAll(downloadedOnly: Boolean = false): List<PlaylistLocalModel> {
        return if (downloadedOnly) {
            playlistDao.getPlaylistsByDownloadStatus(DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code)
        } else {
            playlistDao.getAllPlaylists()
        }
    }

    suspend fun getById(id: String): PlaylistLocalModel? = playlistDao.getPlaylistById(id)

    /**
     * Writes through deleteAndInsertAll rather than a plain insert; which existing rows are
     * dropped is decided by the DAO.
     */
    suspend fun insertAll(playlists: Collection<PlaylistLocalModel>) {
        playlistDao.deleteAndInsertAll(playlists)
    }

    suspend fun updateDownloadStatus(id: String, downloadStatus: Int) {
        playlistDao.updateDownloadStatus(id, downloadStatus)
    }
}
