/*
 * Implements IndexUseCase by fetching one Song by id from SongRepository, returning null when the
 * repository returns none.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.domain.params.IndexUseCase
import net.raltenix.airsonicplayer.local.repository.SongRepository
import net.raltenix.airsonicplayer.core.model.Song

class SongLookupAdapter(private val songRepository: SongRepository) : IndexUseCase {
    override suspend fun execute(id: String): Song? {
        return songRepository.getById(id)
    }
}
