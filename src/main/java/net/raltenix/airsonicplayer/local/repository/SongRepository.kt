/*
 * Loads songs from local storage by all, album, id or playlist and converts each record to the
 * core Song model with LocalMapper. Playlist lookups use the playlist–song join source instead of
 * the song source.
 */
package net.raltenix.airsonicplayer.local.repository

import net.raltenix.airsonicplayer.core.model.Song
import net.raltenix.airsonicplayer.local.data.PlaylistSongJoinDataSource
import net.raltenix.airsonicplayer.local.data.SongLocalDataSource

class SongRepository(
    private val songLocalDataSource: SongLocalDataSource,
    private val playlistSongJoinDataSource: PlaylistSongJoinDataSource,
    private val localMapper: LocalMapper
) {

    suspend fun getAll(onlyDownloaded: Boolean): List<Song> {
        return songLocalDataSource.getAll(onlyDownloaded)
            .map(localMapper::toSong)
    }

    suspend fun getByAlbumId(albumId: String, onlyDownloaded: Boolean): List<Song> {
        return songLocalDataSource.getByAlbumId(albumId, onlyDownloaded)
            .map(localMapper::toSong)
    }

    /**
     * When no row matches, toSong is never called and the result is null.
     */
    suspend fun getById(id: String): Song? {
        return songLocalDataSource.getById(id)
            ?.let(localMapper::toSong)
    }

    /**
     * The join data source decides membership and applies onlyDownloaded, and the same toSong
     * mapping is used as for the other lookups.
     */
    suspend fun getByPlaylistId(playlistId: String, onlyDownloaded: Boolean): List<Song> {
        return playlistSongJoinDataSource.getSongsByPlaylistId(playlistId, onlyDownloaded)
            .map(localMapper::toSong)
    }
}
