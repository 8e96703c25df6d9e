/*
 * Implements PlaylistSongs by passing the playlist id and the downloadedOnly flag from the params
 * to SongRepository.getByPlaylistId and returning that list unchanged.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.domain.params.PlaylistSongs
import net.raltenix.airsonicplayer.local.repository.SongRepository
import net.raltenix.airsonicplayer.core.model.Song

class SongQueryAdapter(private val songRepository: SongRepository) : PlaylistSongs {
    override suspend fun execute(params: PlaylistSongs.Params): List<Song> {
        return songRepository.getByPlaylistId(params.playlistId, params.downloadedOnly)
    }
}
