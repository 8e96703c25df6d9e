/*
 * Holds only an album's song list as Child entries.
 */
package net.raltenix.airsonicplayer.remote.model

data class AlbumWithSongsID3(
    val songs: List<Child>,
)
