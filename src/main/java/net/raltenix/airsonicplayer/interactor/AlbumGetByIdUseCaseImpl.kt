/*
 * Looks up a single album by its id through the album repository; the String params is the id
 * itself, passed on unchanged.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Album
import net.raltenix.airsonicplayer.domain.params.AlbumUseCase
import net.raltenix.airsonicplayer.local.repository.AlbumRepository

/**
 * An unknown id gives null, as AlbumRepository.getById does.
 */
class AlbumGetByIdUseCaseImpl(
    private val albumRepository: AlbumRepository
) : AlbumUseCase {

    override suspend fun execute(params: String): Album? = albumRepository.getById(params)

}
