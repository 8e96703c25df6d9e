/*
 * Holds one podcast episode's fields immutably; id, title and channelId are required, five other
 * fields nullable.
 */
package net.raltenix.airsonicplayer.offline.model

import java.util.Date

/**
 * Data class equality compares all eleven fields, not only id.
 */
data class PodcastEpisodeLocalModel(
    val id: String,
    val title: String,
    val channelId: String,
    val streamId: String?,
    val coverArt: String?,
    val genre: String?,
    val duration: Int,
    val contentType: String?,
    val publishDate: Date?,
    val status: Int,
    val downloadStatus: Int
)
