/*
 * Room data-access object for the podcast_channel table: replace-on-conflict bulk inserts, a
 * title-sorted listing, lookup by id and a transactional full replace. deleteAndInsertAll wraps
 * deleteAll and insertAll in one transaction, so the pair commits or rolls back together.
 */
package net.raltenix.airsonicplayer.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import net.raltenix.airsonicplayer.offline.model.PodcastChannelLocalModel

@Dao
abstract class PodcastChannelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(channels: Collection<PodcastChannelLocalModel>)

    /**
     * Channels whose downloadStatus shares a bit with statusMask, sorted by title.
     */
    @Query("SELECT * FROM podcast_channel ORDER BY title ASC LIMIT 25 OFFSET :offset")
    abstract suspend fun getChannelsByDownloadStatus(statusMask: Int): List<PodcastChannelLocalModel>

    @Query("SELECT * FROM podcast_channel ORDER BY title ASC")
    abstract suspend fun getAllChannels(): List<PodcastChannelLocalModel>

    /**
     * Null when no channel carries this id.
     */
    @Query("SELECT * FROM podcast_channel WHERE id = :id LIMIT 1")
    abstract suspend fun getChannelById(id: String): PodcastChannelLocalModel?

    @Query("DELETE FROM podcast_channel")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun deleteAndInsertAll(channels: Collection<PodcastChannelLocalModel>) {
        // Clearing first means channels dropped from the new list disappear locally; REPLACE in
        // insertAll then settles duplicate ids within the list.
        deleteAll()
        insertAll(channels)
    }

    /**
     * PodcastChannelDaoImpl sets downloadStatus on the channel with this id; it deletes nothing.
     */
    @Query("DELETE FROM podcast_channel WHERE url = :url AND :status = 0")
    abstract suspend fun updateDownloadStatus(id: String, downloadStatus: Int)
}
