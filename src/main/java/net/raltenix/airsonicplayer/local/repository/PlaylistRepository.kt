/*
 * Reads stored playlists through PlaylistLocalDataSource and maps each one to the core Playlist
 * model with LocalMapper, returning null from getById when no record matches.
 */
package net.raltenix.airsonicplayer.local.repository

import net.raltenix.airsonicplayer.core.model.Playlist
import net.raltenix.airsonicplayer.local.data.PlaylistLocalDataSource

class PlaylistRepository(
    private val playlistLocalDataSource: PlaylistLocalDataSource,
    private val localMapper: LocalMapper
) {
    suspend fun getAll(downloadedOnly: Boolean): List<Playlist> {
        return playlistLocalDataSource.getAll(downloadedOnly).map { localMapper.toPlaylist(it) }
    }

    suspend fun getById(id: String): Playlist? {
        return playlistLocalDataSource.getById(id)?.let { localMapper.toPlaylist(it) }
    }
}
