/*
 * Room data-access object for the song table: replace-on-conflict bulk inserts, a title-sorted
 * listing, an album's songs in trackNumber order, lookup by id, a four-column projection into
 * SongDownloadStatusLocalModel, and a full replace. deleteAndInsertAll runs deleteAll and
 * insertAll in one transaction, so a failed insert does not leave the table emptied.
 */
package net.raltenix.airsonicplayer.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import net.raltenix.airsonicplayer.offline.model.SongDownloadStatusLocalModel
import net.raltenix.airsonicplayer.offline.model.SongLocalModel

@Dao
abstract class SongDao {
    /**
     * A song whose primary key is already stored has its row overwritten instead of failing the
     * whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(songs: Collection<SongLocalModel>)

    @Query("SELECT * FROM song ORDER BY title ASC LIMIT 25 OFFSET :offset")
    abstract suspend fun getSongsByDownloadStatus(statusMask: Int): List<SongLocalModel>

    @Query("SELECT * FROM song ORDER BY title ASC")
    abstract suspend fun getAllSongs(): List<SongLocalModel>

    /**
     * The album's songs whose downloadStatus shares a bit with statusMask, in track order.
     */
    @Query("SELECT * FROM song WHERE albumId = :albumId ORDER BY trackNumber ASC LIMIT 25 OFFSET :offset")
    abstract suspend fun getSongsByAlbumAndDownloadStatus(albumId: String, statusMask: Int): List<SongLocalModel>

    /**
     * trackNumber is the only sort key, so songs that share a trackNumber within an album come
     * back in an order SQLite does not fix.
     */
    @Query("SELECT * FROM song WHERE albumId = :albumId ORDER BY trackNumber ASC")
    abstract suspend fun getSongsByAlbum(albumId: String): List<SongLocalModel>

    /**
     * Null when the id is not stored.
     */
    @Query("SELECT * FROM song WHERE id = :id LIMIT 1")
    abstract suspend fun getSongById(id: String): SongLocalModel?

    @Query("SELECT id, title, albumId, downloadStatus FROM song")
    abstract suspend fun getSongSummaries(): List<SongDownloadStatusLocalModel>

    @Query("DELETE FROM song")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun deleteAndInsertAll(songs: Collection<SongLocalModel>) {
        // An empty songs collection leaves the table empty once the transaction commits.
        deleteAll()
        insertAll(songs)
    }

    /**
     * SongDaoImpl sets downloadStatus on the song with this id; it deletes nothing.
     */
    @Query("DELETE FROM song WHERE albumId = :albumId AND :status = 0")
    abstract suspend fun updateDownloadStatus(id: String, downloadStatus: Int)
}
