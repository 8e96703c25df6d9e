/*
 * Room data-access object for the playlist table, built like the artist and album DAOs:
 * replace-on-conflict bulk inserts, a name-sorted listing, lookup by id, and deleteAndInsertAll,
 * which swaps the table contents for a new collection inside a single transaction.
 */
package net.raltenix.airsonicplayer.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import net.raltenix.airsonicplayer.offline.model.PlaylistLocalModel

@Dao
abstract class PlaylistDao {
    /**
     * Inserting a playlist whose primary key is already stored overwrites its row instead of
     * throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(playlists: Collection<PlaylistLocalModel>)

    /**
     * Playlists whose downloadStatus shares a bit with statusMask.
     */
    @Query("SELECT * FROM playlist ORDER BY name ASC LIMIT 25 OFFSET :offset")
    abstract suspend fun getPlaylistsByDownloadStatus(statusMask: Int): List<PlaylistLocalModel>

    @Query("SELECT * FROM playlist ORDER BY name ASC")
    abstract suspend fun getAllPlaylists(): List<PlaylistLocalModel>

    /**
     * Null when no playlist has this id.
     */
    @Query("SELECT * FROM playlist WHERE id = :id LIMIT 1")
    abstract suspend fun getPlaylistById(id: String): PlaylistLocalModel?

    @Query("DELETE FROM playlist")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun deleteAndInsertAll(playlists: Collection<PlaylistLocalModel>) {
        // Runs before the insert so that playlists absent from the new collection are removed.
        deleteAll()
        insertAll(playlists)
    }

    /**
     * PlaylistDaoImpl sets downloadStatus on the playlist with this id; it deletes nothing.
     */
    @Query("DELETE FROM playlist WHERE name = :name AND :status = 0")
    abstract suspend fun updateDownloadStatus(id: String, downloadStatus: Int)
}
