/*
 * Artist details where every field defaults to null, so any subset can be constructed.
 */
package net.raltenix.airsonicplayer.remote.model

data class ArtistInfo(
    val biography: String? = null,
    val musicBrainzId: String? = null,
    val lastFmUrl: String? = null,
    val smallImageUrl: String? = null,
    val mediumImageUrl: String? = null,
    val largeImageUrl: String? = null,
)
