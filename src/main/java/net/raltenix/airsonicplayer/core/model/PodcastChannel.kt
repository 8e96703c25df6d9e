/*
 * Immutable value type for a podcast channel; title, cover art and description may be absent.
 */
package net.raltenix.airsonicplayer.core.model

data class PodcastChannel (
        val id : String,
        val title : String?,
        val coverArtId : String?,
        val description : String?,
        val downloadStatus: DownloadStatus
)
