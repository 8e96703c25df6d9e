package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.PodcastEpisode
import net.raltenix.airsonicplayer.domain.params.SongList
import net.raltenix.airsonicplayer.local.repository.PodcastEpisodeRepository

/**
 * Only downloadOnly and playableOnly are forwarded. No channel id reaches the repository, so the
 * result is not narrowed to one channel here.
 */
class PodcastEpisodeListByChannelUseCaseImpl(
    private val podcastEpisodeRepository: PodcastEpisodeRepository
) : SongList {

    override suspend fun execute(params: SongList.Params): List<PodcastEpisode> =
        podcastEpisodeRepository.getAll(
            params.downloadOnly,
            params.playableOnly
        )
}
