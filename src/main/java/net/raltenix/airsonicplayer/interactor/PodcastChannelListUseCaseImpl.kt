/*
 * Lists podcast channels through their repository; the Boolean params is the sole argument to
 * getAll, and the list comes back without extra filtering or sorting.
 */
package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.PodcastChannel
import net.raltenix.airsonicplayer.domain.params.SongListUseCase
import net.raltenix.airsonicplayer.local.repository.PodcastChannelRepository

class PodcastChannelListUseCaseImpl(
    private val podcastChannelRepository: PodcastChannelRepository
) : SongListUseCase {

    override suspend fun execute(params: Boolean): List<PodcastChannel> {
        return podcastChannelRepository.getAll(params)
    }

}
