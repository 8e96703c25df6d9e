/*
 * Immutable value type for a playlist: name, song count, duration, cover art, creation date and
 * download state.
 */
package net.raltenix.airsonicplayer.core.model

import java.util.Date

data class Playlist(
        val id : String,
        val name : String,
        val songCount : Int,
        val duration : Int,
        val coverArtId : String?,
        val created: Date?,
        val downloadStatus: DownloadStatus
)
