/*
 * Holds one playlist's fields immutably; only coverArt and created may be null.
 */
package net.raltenix.airsonicplayer.offline.model

import java.util.Date

data class PlaylistLocalModel(
    val id: String,
    val name: String,
    val coverArt: String?,
    val songCount: Int,
    val duration: Int,
    val created: Date?,
    val downloadStatus: Int
)
