package net.raltenix.airsonicplayer.interactor

import net.raltenix.airsonicplayer.core.model.PodcastEpisode
import net.raltenix.airsonicplayer.domain.params.DirectoryUseCase
import net.raltenix.airsonicplayer.local.repository.PodcastEpisodeRepository

/**
 * Implements DirectoryUseCase, yet returns a PodcastEpisode. An unknown id gives null, as in
 * PodcastEpisodeRepository.getById.
 */
class PodcastEpisodeGetByIdUseCaseImpl(
    private val podcastEpisodeRepository: PodcastEpisodeRepository
) : DirectoryUseCase {

    override suspend fun execute(params: String): PodcastEpisode? = podcastEpisodeRepository.getById(params)
}
