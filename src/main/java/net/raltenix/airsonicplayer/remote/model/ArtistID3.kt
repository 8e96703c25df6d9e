/*
 * Artist record where cover art and image URL are both optional.
 */
package net.raltenix.airsonicplayer.remote.model

data class ArtistID3(
    val id: String,
    val name: String,
    val coverArt: String?,
    val artistImageUrl: String?,
)
