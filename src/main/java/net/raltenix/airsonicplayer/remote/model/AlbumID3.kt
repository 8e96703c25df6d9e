/*
 * Immutable album summary whose artist, artist id, cover art, genre and creation date may be
 * absent.
 */
package net.raltenix.airsonicplayer.remote.model

import java.util.Date

data class AlbumID3(
    val id: String,
    val name: String,
    val artist: String?,
    val artistId: String?,
    val coverArt: String?,
    val songCount: Int,
    val duration: Int,
    val year: Int,
    val genre: String?,
    val created: Date?,
)
