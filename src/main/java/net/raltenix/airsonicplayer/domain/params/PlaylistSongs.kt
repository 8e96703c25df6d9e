/*
 * Declares a UseCase typed by the nested Params and a List of Song.
 */
package net.raltenix.airsonicplayer.domain.params

import net.raltenix.airsonicplayer.domain.UseCase
import net.raltenix.airsonicplayer.core.model.Song

interface PlaylistSongs : UseCase<PlaylistSongs.Params, List<Song>> {

    /**
     * The flag here is named downloadedOnly and defaults to false.
     */
    data class Params(val playlistId: String, val downloadedOnly: Boolean = false)

}
