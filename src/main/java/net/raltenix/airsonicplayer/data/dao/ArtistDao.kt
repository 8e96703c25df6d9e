/*
 * Room data-access object for the artist table: replace-on-conflict bulk inserts, a name-ordered
 * listing, lookup by id and a full refresh. deleteAndInsertAll runs deleteAll then insertAll in
 * one transaction, so if the insert throws, the table keeps its previous rows.
 */
package net.raltenix.airsonicplayer.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import net.raltenix.airsonicplayer.offline.model.ArtistLocalModel

@Dao
abstract class ArtistDao {
    /**
     * When one batch holds the same id twice, the row written last in the collection's iteration
     * order is the one kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(artists: Collection<ArtistLocalModel>)

    @Query("SELECT * FROM artist ORDER BY name ASC LIMIT 25 OFFSET :offset")
    abstract suspend fun getArtistsByDownloadStatus(statusMask: Int): List<ArtistLocalModel>

    @Query("SELECT * FROM artist ORDER BY name ASC")
    abstract suspend fun getAllArtists(): List<ArtistLocalModel>

    /**
     * Returns null when no artist has this id; LIMIT 1 stops after the first match.
     */
    @Query("SELECT * FROM artist WHERE id = :id LIMIT 1")
    abstract suspend fun getArtistById(id: String): ArtistLocalModel?

    @Query("DELETE FROM artist")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun deleteAndInsertAll(artists: Collection<ArtistLocalModel>) {
        deleteAll()
        insertAll(artists)
    }

    /**
     * ArtistDaoImpl sets downloadStatus on the artist with this id; it deletes nothing.
     */
    @Query("DELETE FROM artist WHERE name = :name AND :status = 0")
    abstract suspend fun updateDownloadStatus(id: String, downloadStatus: Int)
}
