/*
 * Declares a UseCase typed by the nested Params and a List of Album; downloadOnly defaults to
 * false.
 */
package net.raltenix.airsonicplayer.domain.params

import net.raltenix.airsonicplayer.domain.UseCase
import net.raltenix.airsonicplayer.core.model.Album

interface ArtistTracks : UseCase<ArtistTracks.Params, List<Album>> {

    data class Params(val artistId: String, val downloadOnly: Boolean = false)

}
