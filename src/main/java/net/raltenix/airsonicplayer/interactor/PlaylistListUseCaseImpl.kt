/*
 * Lists playlists through the playlist repository, handing the Boolean params to getAll as its
 * single argument and returning that list without change.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Playlist
import net.raltenix.airsonicplayer.domain.params.ArtistListUseCase
import net.raltenix.airsonicplayer.local.repository.PlaylistRepository

class PlaylistListUseCaseImpl(
    private val playlistRepository: PlaylistRepository
) : ArtistListUseCase {

    override suspend fun execute(params: Boolean): List<Playlist> {
        return playlistRepository.getAll(params)
    }

}
