/*
 * Links a playlist id to a song id at an Int position.
 */
package net.raltenix.airsonicplayer.offline.model

data class PlaylistSongJoinLocalModel(
    val playlistId: String,
    val songId: String,
    val position: Int
)
