/*
 * Pairs an episode id with its Int download status as a value.
 */
package net.raltenix.airsonicplayer.offline.model

data class EpisodeDownloadStatusLocalModel(
    val id: String,
    val downloadStatus: Int
)
