/*
 * Immutable value type carrying one album's metadata and its download state; the nullable fields
 * may be missing.
 */
package net.raltenix.airsonicplayer.core.model

import java.util.Date

data class Album(
        val id : String,
        val title : String,
        val artist : String?,
        val artistId : String?,
        val created : Date?,
        val year : Int,
        val genre : String?,
        val coverArtId : String?,
        val downloadStatus: DownloadStatus
)
