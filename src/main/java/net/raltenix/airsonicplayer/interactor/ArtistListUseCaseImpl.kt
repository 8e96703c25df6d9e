/*
 * Lists artists through the artist repository; the Boolean params is getAll's only argument, and
 * the repository's list is returned without change.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Artist
import net.raltenix.airsonicplayer.domain.params.PlaylistListUseCase
import net.raltenix.airsonicplayer.local.repository.ArtistRepository

class ArtistListUseCaseImpl(
    private val artistRepository: ArtistRepository
) : PlaylistListUseCase {

    override suspend fun execute(params: Boolean): List<Artist> {
        return artistRepository.getAll(params)
    }

}
