/*
 * Immutable record of one podcast episode; the counts and numbers are non-null Ints, while most
 * text fields and publishDate may be null.
 */
package net.raltenix.airsonicplayer.remote.model

import java.util.Date

/**
 * status is kept as raw text, and DownloadStatus.fromValue can turn it into the enum.
 */
data class PodcastEpisode(
        val id: String,
        val parent: String?,
        val title: String,
        val album: String?,
        val artist: String?,
        val track: Int,
        val year: Int,
        val genre: String?,
        val coverArt: String?,
        val contentType: String?,
        val duration: Int,
        val playCount: Int,
        val streamId: String?,
        val channelId: String,
        val description: String?,
        val status: String,
        val publishDate: Date?
)
