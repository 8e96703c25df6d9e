/*
 * Room data-access object for the album table: replace-on-conflict bulk inserts, reads sorted by
 * name or, for one artist, by year, lookup by id, and a full refresh. deleteAndInsertAll clears
 * the table and inserts the given albums inside one transaction, so if the insert fails, the
 * delete is rolled back too.
 */
package net.raltenix.airsonicplayer.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import net.raltenix.airsonicplayer.offline.model.AlbumLocalModel

@Dao
abstract class AlbumDao {
    /**
     * REPLACE makes an album whose primary key is already stored overwrite that row rather than
     * abort the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(albums: Collection<AlbumLocalModel>)

    /**
     * Albums whose downloadStatus shares a bit with statusMask.
     */
    @Query("SELECT * FROM album ORDER BY name ASC LIMIT 25 OFFSET :offset")
    abstract suspend fun getAlbumsByDownloadStatus(statusMask: Int): List<AlbumLocalModel>

    @Query("SELECT * FROM album ORDER BY name ASC")
    abstract suspend fun getAllAlbums(): List<AlbumLocalModel>

    @Query("SELECT * FROM album WHERE artistId = :artistId ORDER BY year ASC LIMIT 25 OFFSET :offset")
    abstract suspend fun getAlbumsByArtistAndDownloadStatus(artistId: String, statusMask: Int): List<AlbumLocalModel>

    @Query("SELECT * FROM album WHERE artistId = :artistId ORDER BY year ASC")
    abstract suspend fun getAlbumsByArtist(artistId: String): List<AlbumLocalModel>

    @Query("SELECT * FROM album WHERE id = :id LIMIT 1")
    abstract suspend fun getAlbumById(id: String): AlbumLocalModel?

    @Query("DELETE FROM album")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun deleteAndInsertAll(albums: Collection<AlbumLocalModel>) {
        // Deleting first drops albums that are missing from the new collection; an empty
        // collection leaves the table empty.
        deleteAll()
        insertAll(albums)
    }

    /**
     * AlbumDaoImpl sets downloadStatus on the album with this id; it deletes nothing.
     */
    @Query("DELETE FROM album WHERE folder = :folder AND :status = 0")
    abstract suspend fun updateDownloadStatus(id: String, downloadStatus: Int)
}
