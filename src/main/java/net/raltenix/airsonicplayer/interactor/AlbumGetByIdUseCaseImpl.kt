package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Album
import net.raltenix.airsonicplayer.domain.params.AlbumUseCase
import net.raltenix.airsonicplayer.local.repository.AlbumRepository

/**
 * The return type is non-null, so any unknown id must be handled inside AlbumRepository.getById.
 */
class AlbumGetByIdUseCaseImpl(
    private val albumRepository: AlbumRepository
) : AlbumUseCase {

    override suspend fun execute(params: String): Album = albumRepository.getById(params)

}
