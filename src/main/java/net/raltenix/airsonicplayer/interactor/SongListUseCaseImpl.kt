/*
 * Lists songs through the song repository; the Boolean params is the only argument to getAll, and
 * its list is returned unchanged.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Song
import net.raltenix.airsonicplayer.domain.params.IndexListUseCase
import net.raltenix.airsonicplayer.local.repository.SongRepository

class SongListUseCaseImpl(
    private val songRepository: SongRepository
) : IndexListUseCase {

    override suspend fun execute(params: Boolean): List<Song> {
        return songRepository.getAll(params)
    }

}
