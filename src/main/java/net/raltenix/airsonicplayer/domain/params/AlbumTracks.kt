/*
 * Declares a UseCase typed by the nested Params and a List of Song; downloadOnly defaults to
 * false.
 */
package net.raltenix.airsonicplayer.domain.params

import net.raltenix.airsonicplayer.domain.UseCase
import net.raltenix.airsonicplayer.core.model.Song

interface AlbumTracks : UseCase<AlbumTracks.Params, List<Song>> {

    data class Params(val albumId: String, val downloadOnly: Boolean = false)

}
