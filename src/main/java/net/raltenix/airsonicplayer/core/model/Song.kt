/*
 * Value type for one song; streamId is its only mutable field and, being a constructor property,
 * changes equals and hashCode when reassigned.
 */
package net.raltenix.airsonicplayer.core.model

data class Song(
        val id : String,
        val title : String,
        val album : String?,
        val albumId : String?,
        val artist : String?,
        val year : Int,
        val track : Int,
        var streamId: String,
        val discNumber : Int,
        val duration : Int,
        val genre : String?,
        val coverArtId : String?,
        val contentType : String?,
        val downloadStatus: DownloadStatus
)
