package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.PodcastEpisode
import net.raltenix.airsonicplayer.domain.params.ChannelEpisodes
import net.raltenix.airsonicplayer.local.repository.PodcastEpisodeRepository

/**
 * Forwards channelId, downloadOnly and playableOnly in that order. Swapping the two Boolean
 * arguments would compile silently.
 */
class PodcastEpisodeListFilteredUseCaseImpl(
    private val podcastEpisodeRepository: PodcastEpisodeRepository
) : ChannelEpisodes {

    override suspend fun execute(params: ChannelEpisodes.Params): List<PodcastEpisode> =
        podcastEpisodeRepository.getByChannelId(
            params.channelId,
            params.downloadOnly,
            params.playableOnly
        )
}
