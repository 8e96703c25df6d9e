/*
 * Fetches playlists from the server: the list of all playlists, which is empty when the response
 * carries none, or one playlist with its songs by id, which may be null.
 */
package net.raltenix.airsonicplayer.remote.data

import net.raltenix.airsonicplayer.remote.api.DownloadApi
import net.raltenix.airsonicplayer.remote.model.Playlist
import net.raltenix.airsonicplayer.remote.model.PlaylistWithSongs

class PlaylistRemoteDataSource(
    private val subsonicService: DownloadApi
) {
    suspend fun getAll(): List<Playlist> {
        return subsonicService.getPlaylists().playlists ?: emptyList()
    }

    suspend fun getPlaylist(id: String): PlaylistWithSongs? {
        return subsonicService.getPlaylist(id).playlist
    }
}
