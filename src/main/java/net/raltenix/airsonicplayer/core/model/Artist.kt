/*
 * Immutable value type for one artist, with album count, cover art references and download state.
 */
package net.raltenix.airsonicplayer.core.model

data class Artist (
        val id : String,
        val name : String,
        val albumCount : Int,
        val coverArtId : String?,
        val coverArtUrl : String?,
        val downloadStatus: DownloadStatus
)
