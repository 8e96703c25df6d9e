/*
 * Reads albums from AlbumLocalDataSource and turns each stored record into a core Album through
 * LocalMapper, so callers never see the storage model.
 */
package net.raltenix.airsonicplayer.local.repository

import net.raltenix.airsonicplayer.core.model.Album
import net.raltenix.airsonicplayer.local.data.AlbumLocalDataSource

class AlbumRepository(
    private val albumLocalDataSource: AlbumLocalDataSource,
    private val localMapper: LocalMapper
) {
    suspend fun getAll(downloadedOnly: Boolean): List<Album> {
        return albumLocalDataSource.getAll(downloadedOnly).map { localMapper.toAlbum(it) }
    }

    /**
     * The artist id and downloadedOnly flag go to the data source unchanged; any filtering happens
     * there, not here.
     */
    suspend fun getByArtistId(artistId: String, downloadedOnly: Boolean): List<Album> {
        return albumLocalDataSource.getByArtistId(artistId, downloadedOnly).map { localMapper.toAlbum(it) }
    }

    suspend fun getById(id: String): Album? {
        return albumLocalDataSource.getById(id)?.let { localMapper.toAlbum(it) }
    }
}
