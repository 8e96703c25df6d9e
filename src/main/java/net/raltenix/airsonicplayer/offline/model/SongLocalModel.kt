/*
 * Holds one song's fields immutably; id and title are required, and every numeric field is a
 * non-null Int.
 */
package net.raltenix.airsonicplayer.offline.model

/**
 * Equality compares all thirteen fields, so copies differing only in downloadStatus are unequal.
 */
data class SongLocalModel(
    val id: String,
    val title: String,
    val album: String?,
    val albumId: String?,
    val artist: String?,
    val year: Int,
    val track: Int,
    val discNumber: Int,
    val duration: Int,
    val genre: String?,
    val coverArt: String?,
    val contentType: String?,
    val downloadStatus: Int
)
