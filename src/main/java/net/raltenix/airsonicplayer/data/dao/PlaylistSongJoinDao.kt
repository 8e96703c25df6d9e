/*
 * Room data-access object for playlist_song_join, the link table between playlists and songs. It
 * reads a playlist's songs by joining song rows through the links in stored position order, finds
 * the playlists that contain a song, and replaces all links in one transaction through
 * deleteAndInsertAll.
 */
package net.raltenix.airsonicplayer.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import net.raltenix.airsonicplayer.offline.model.PlaylistLocalModel
import net.raltenix.airsonicplayer.offline.model.PlaylistSongJoinLocalModel
import net.raltenix.airsonicplayer.offline.model.SongLocalModel

@Dao
abstract class PlaylistSongJoinDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(joins: Collection<PlaylistSongJoinLocalModel>)

    @Query("""
        SELECT song.* FROM song
        INNER JOIN playlist_song_join ON song.id = playlist_song_join.songId
        WHERE playlist_song_join.playlistId = :playlistId ORDER BY playlist_song_join.position ASC
        LIMIT 25 OFFSET :offset
    """)
    abstract suspend fun getSongsForPlaylistByDownloadStatus(playlistId: String, statusMask: Int): List<SongLocalModel>

    /**
     * The inner join keeps only links whose songId matches a stored song, so a link to a song
     * absent from the song table yields no row; sorting by position ascending restores the
     * playlist's order.
     */
    @Query("""
        SELECT song.* FROM song
        INNER JOIN playlist_song_join ON song.id = playlist_song_join.songId
        WHERE playlist_song_join.playlistId = :playlistId ORDER BY playlist_song_join.position ASC
    """)
    abstract suspend fun getSongsForPlaylist(playlistId: String): List<SongLocalModel>

    /**
     * A song linked twice to one playlist returns that playlist twice, since the join has no
     * DISTINCT.
     */
    @Query("SELECT playlist.* FROM playlist INNER JOIN playlist_song_join ON playlist.id = playlist_song_join.playlistId WHERE playlist_song_join.songId = :songId")
    abstract suspend fun getPlaylistsForSong(songId: String): List<PlaylistLocalModel>

    @Query("SELECT * FROM playlist_song_join")
    abstract suspend fun getAllJoins(): List<PlaylistSongJoinLocalModel>

    @Query("DELETE FROM playlist_song_join")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun deleteAndInsertAll(joins: Collection<PlaylistSongJoinLocalModel>) {
        // Clearing every link first means a song removed from a playlist loses its link once the
        // new set is inserted.
        deleteAll()
        insertAll(joins)
    }
}
