package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.Playlist
import net.raltenix.airsonicplayer.domain.params.ArtistUseCase
import net.raltenix.airsonicplayer.local.repository.PlaylistRepository

/**
 * Implements ArtistUseCase, yet returns a Playlist. An unknown id gives null, as in
 * PlaylistRepository.getById.
 */
class PlaylistGetByIdUseCaseImpl(
    private val playlistRepository: PlaylistRepository
) : ArtistUseCase {

    override suspend fun execute(params: String): Playlist? = playlistRepository.getById(params)
}
