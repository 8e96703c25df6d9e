/*
 * Declares a UseCase typed by the nested Params and a List of Song; downloadOnly has no default.
 */
package net.raltenix.airsonicplayer.domain.params

import net.raltenix.airsonicplayer.domain.UseCase
import net.raltenix.airsonicplayer.core.model.Song

interface ArtistAlbums : UseCase<ArtistAlbums.Params, List<Song>> {

    data class Params(val artistId: String, val downloadOnly: Boolean)

}
