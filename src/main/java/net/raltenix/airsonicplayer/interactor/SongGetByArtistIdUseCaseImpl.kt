/*
 * Builds an artist's songs in two steps: the album repository supplies the artist's albums, then
 * the song repository is queried once per album, in sequence.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Song
import net.raltenix.airsonicplayer.domain.params.ArtistAlbums
import net.raltenix.airsonicplayer.local.repository.AlbumRepository
import net.raltenix.airsonicplayer.local.repository.SongRepository

/**
 * Both queries get the same downloadOnly flag; sortedBy is stable, so songs with equal titles keep
 * the order of their albums.
 */
class SongGetByArtistIdUseCaseImpl(
    private val songRepository: SongRepository,
    private val albumRepository: AlbumRepository
) : ArtistAlbums {

    // Collects the songs of every album of the artist, sorted by title
    override suspend fun execute(params: ArtistAlbums.Params): List<Song> =
        albumRepository.getByArtistId(params.artistId, params.downloadOnly)
            .map { songRepository.getByAlbumId(it.id, params.downloadOnly) }
            .flatten()
            .sortedBy { it.title }
}
