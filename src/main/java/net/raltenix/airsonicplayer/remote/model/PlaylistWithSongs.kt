/*
 * Repeats every Playlist field and adds entries, but is not a subtype of Playlist.
 */
package net.raltenix.airsonicplayer.remote.model

import java.util.Date

data class PlaylistWithSongs(
    val id: String,
    val name: String,
    val comment: String?,
    val songCount: Int,
    val coverArt: String?,
    val duration: Int,
    val created: Date?,
    val entries: List<Child>,
)
