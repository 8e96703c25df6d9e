/*
 * Holds one artist's fields as an immutable value; both cover fields are nullable.
 */
package net.raltenix.airsonicplayer.offline.model

data class ArtistLocalModel(
    val id: String,
    val name: String,
    val coverArt: String?,
    val coverArtUrl: String?,
    val albumCount: Int,
    val downloadStatus: Int
)
