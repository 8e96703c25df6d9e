/*
 * Fetches one artist's albums from the album repository, passing artistId and downloadOnly through
 * unchanged and adding no filtering or sorting.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Album
import net.raltenix.airsonicplayer.domain.params.ArtistTracks
import net.raltenix.airsonicplayer.local.repository.AlbumRepository

class AlbumGetByArtistIdUseCaseImpl(
    private val albumRepository: AlbumRepository
) : ArtistTracks {

    override suspend fun execute(params: ArtistTracks.Params): List<Album> {
        return albumRepository.getByArtistId(params.artistId, params.downloadOnly)
    }

}
