/*
 * Declares a UseCase typed by the nested Params and a List of PodcastEpisode.
 */
package net.raltenix.airsonicplayer.domain.params

import net.raltenix.airsonicplayer.domain.UseCase
import net.raltenix.airsonicplayer.core.model.PodcastEpisode

interface SongList : UseCase<SongList.Params, List<PodcastEpisode>> {

    /**
     * Takes no id, and both flags default to false, so Params() is valid.
     */
    data class Params(val downloadOnly: Boolean = false, val playableOnly: Boolean = false)

}
