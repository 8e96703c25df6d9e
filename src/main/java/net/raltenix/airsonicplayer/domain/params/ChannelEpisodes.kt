/*
 * Declares a UseCase typed by the nested Params and a List of PodcastEpisode for one channel id.
 */
package net.raltenix.airsonicplayer.domain.params

import net.raltenix.airsonicplayer.domain.UseCase
import net.raltenix.airsonicplayer.core.model.PodcastEpisode

interface ChannelEpisodes : UseCase<ChannelEpisodes.Params, List<PodcastEpisode>> {

    /**
     * Both filter flags default to false, so only channelId is required.
     */
    data class Params(val channelId: String, val downloadOnly: Boolean = false, val playableOnly: Boolean = false)

}
