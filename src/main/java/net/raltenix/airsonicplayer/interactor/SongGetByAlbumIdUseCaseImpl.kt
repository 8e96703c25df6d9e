/*
 * Fetches the songs of one album from the song repository, forwarding albumId and downloadOnly in
 * that order and returning the list unchanged.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Song
import net.raltenix.airsonicplayer.domain.params.AlbumTracks
import net.raltenix.airsonicplayer.local.repository.SongRepository

class SongGetByAlbumIdUseCaseImpl(
    private val songRepository: SongRepository
) : AlbumTracks {

    override suspend fun execute(params: AlbumTracks.Params): List<Song> {
        return songRepository.getByAlbumId(params.albumId, params.downloadOnly)
    }

}
