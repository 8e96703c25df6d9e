/*
 * Immutable value type for one podcast episode, tied to its channel through channelId, with
 * optional stream, cover art and publish date fields.
 */
package net.raltenix.airsonicplayer.core.model

import java.util.Date

data class PodcastEpisode (
        val id : String,
        val title : String,
        val channelId : String,
        val streamId : String?,
        val duration : Int,
        val genre : String?,
        val coverArtId : String?,
        val contentType : String?,
        val publishDate : Date?,
        val isPlayable : Boolean,
        val downloadStatus: DownloadStatus
)
