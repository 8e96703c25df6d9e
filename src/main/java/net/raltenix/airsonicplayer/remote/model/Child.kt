/*
 * Single entry record used by albums, directories and playlists, with numeric track, year,
 * duration, play count and disc fields that cannot be null.
 */
package net.raltenix.airsonicplayer.remote.model

import java.util.Date

data class Child(
    val id: String,
    val parent: String?,
    val title: String,
    val album: String?,
    val artist: String?,
    val track: Int,
    val year: Int,
    val genre: String?,
    val coverArt: String?,
    val duration: Int,
    val playCount: Int,
    val discNumber: Int,
    val created: Date?,
    val type: String?,
    val artistId: String?,
    val albumId: String?,
    val contentType: String?,
)
