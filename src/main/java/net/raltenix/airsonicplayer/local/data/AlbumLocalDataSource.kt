/*
 * Wraps AlbumDao so callers can read albums (all of them, by artist, by id, or narrowed by
 * download status) and can write album lists and per-album download status. Each method makes one
 * DAO call and returns its result unchanged, with no state kept between calls.
 */
package net.raltenix.airsonicplayer.local.data

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.data.dao.AlbumDao
import net.raltenix.airsonicplayer.offline.model.AlbumLocalModel

class AlbumLocalDataSource(
    private val albumDao: AlbumDao
) {
    suspend fun getAll(downloadedOnly: Boolean = false): List<AlbumLocalModel> {
        return if (downloadedOnly) {
            // With downloadedOnly set, the DOWNLOADED and DOWNLOADING codes are combined with +
            // into a single filter value; how rows are matched against it is decided by the DAO
            // query.
            albumDao.getAlbumsByDownloadStatus(DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code)
        } else {
            albumDao.getAllAlbums()
        }
    }

    suspend fun getByArtistId(artistId: String, downloadedOnly: Boolean): List<AlbumLocalModel> {
        return if (downloadedOnly) {
            albumDao.getAlbumsByArtistAndDownloadStatus(
                artistId,
                DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
            )
        } else {
            // Unlike getAll, downloadedOnly has no default here, so callers must always choose the
            // filter.
            albumDao.getAlbumsByArtist(artistId)
        }
    }

    /**
     * Null when no album has this id.
     */
    suspend fun getById(id: String): AlbumLocalModel? = albumDao.getAlbumById(id)

    suspend fun insertAll(albums: Collection<AlbumLocalModel>) {
        albumDao.deleteAndInsertAll(albums)
    }

    suspend fun updateDownloadStatus(id: String, downloadStatus: Int) {
        albumDao.updateDownloadStatus(id, downloadStatus)
    }
}
