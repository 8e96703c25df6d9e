/*
 * Playlist summary without entries, where song count and duration are required integers.
 */
package net.raltenix.airsonicplayer.remote.model

import java.util.Date

data class Playlist(
    val id: String,
    val name: String,
    val comment: String?,
    val songCount: Int,
    val coverArt: String?,
    val duration: Int,
    val created: Date?,
)
