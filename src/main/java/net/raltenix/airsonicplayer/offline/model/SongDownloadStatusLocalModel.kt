/*
 * Pairs a song id with its Int download status as a value.
 */
package net.raltenix.airsonicplayer.offline.model

data class SongDownloadStatusLocalModel(
    val id: String,
    val downloadStatus: Int
)
