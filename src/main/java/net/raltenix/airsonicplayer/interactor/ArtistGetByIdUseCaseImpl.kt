/*
 * Looks up one artist by id through the artist repository; params is the id, and any null result
 * passes straight back.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Artist
import net.raltenix.airsonicplayer.domain.params.PlaylistUseCase
import net.raltenix.airsonicplayer.local.repository.ArtistRepository

class ArtistGetByIdUseCaseImpl(
    private val artistRepository: ArtistRepository
) : PlaylistUseCase {

    override suspend fun execute(params: String): Artist? = artistRepository.getById(params)

}
