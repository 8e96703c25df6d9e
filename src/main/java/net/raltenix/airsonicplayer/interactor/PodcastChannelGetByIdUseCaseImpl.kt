/*
 * Looks up one podcast channel by id through its repository; params is the id, and a null from
 * getById is passed straight back.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.PodcastChannel
import net.raltenix.airsonicplayer.domain.params.SongUseCase
import net.raltenix.airsonicplayer.local.repository.PodcastChannelRepository

class PodcastChannelGetByIdUseCaseImpl(
    private val podcastChannelRepository: PodcastChannelRepository
) : SongUseCase {

    override suspend fun execute(params: String): PodcastChannel? = podcastChannelRepository.getById(params)
}
