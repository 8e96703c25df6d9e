/*
 * Lists albums through the album repository; the Boolean params is getAll's only argument, and its
 * list is returned without change.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Album
import net.raltenix.airsonicplayer.domain.params.AlbumListUseCase
import net.raltenix.airsonicplayer.local.repository.AlbumRepository

class AlbumListUseCaseImpl(
    private val albumRepository: AlbumRepository
) : AlbumListUseCase {

    override suspend fun execute(params: Boolean): List<Album> {
        return albumRepository.getAll(params)
    }

}
