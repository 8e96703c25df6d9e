/*
 * Holds one album's fields as an immutable value; cover, artist, date and genre may be null.
 */
package net.raltenix.airsonicplayer.offline.model

import java.util.Date

data class AlbumLocalModel(
    val id: String,
    val name: String,
    val coverArt: String?,
    val artist: String?,
    val artistId: String?,
    val created: Date?,
    val year: Int,
    val genre: String?,
    val downloadStatus: Int
)
