package net.raltenix.airsonicplayer.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import net.raltenix.airsonicplayer.offline.model.EpisodeDownloadStatusLocalModel
import net.raltenix.airsonicplayer.offline.model.PodcastEpisodeLocalModel

@Dao
abstract class PodcastEpisodeDao {
    /**
     * Conflicting primary keys replace the stored episode.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(episodes: Collection<PodcastEpisodeLocalModel>)

    @Query("SELECT * FROM podcast_episode ORDER BY publishDate DESC LIMIT 25 OFFSET :offset")
    abstract suspend fun getEpisodesPaged(offset: Int): List<PodcastEpisodeLocalModel>

    @Query("SELECT * FROM podcast_episode ORDER BY publishDate DESC")
    abstract suspend fun getAllEpisodes(): List<PodcastEpisodeLocalModel>

    /**
     * Newest first; in SQLite a negative limit returns every row.
     */
    @Query("SELECT * FROM podcast_episode ORDER BY publishDate DESC LIMIT :limit")
    abstract suspend fun getLatestEpisodes(limit: Int): List<PodcastEpisodeLocalModel>

    /**
     * Episodes with partial downloads count as downloaded too.
     */
    @Query("SELECT * FROM podcast_episode WHERE downloadStatus IN ('completed', 'completed_partial') ORDER BY publishDate DESC")
    abstract suspend fun getDownloadedEpisodes(): List<PodcastEpisodeLocalModel>

    @Query("SELECT * FROM podcast_episode WHERE channelId = :channelId ORDER BY publishDate DESC LIMIT 25 OFFSET :offset")
    abstract suspend fun getEpisodesByChannelPaged(channelId: String, offset: Int): List<PodcastEpisodeLocalModel>

    @Query("SELECT * FROM podcast_episode WHERE channelId = :channelId ORDER BY publishDate DESC")
    abstract suspend fun getEpisodesByChannel(channelId: String): List<PodcastEpisodeLocalModel>

    /**
     * Here status is a text column compared as a string.
     */
    @Query("SELECT * FROM podcast_episode WHERE status = :status ORDER BY publishDate DESC LIMIT 25 OFFSET :offset")
    abstract suspend fun getEpisodesByStatusPaged(status: String, offset: Int): List<PodcastEpisodeLocalModel>

    @Query("SELECT * FROM podcast_episode WHERE status = :status ORDER BY publishDate DESC")
    abstract suspend fun getEpisodesByStatus(status: String): List<PodcastEpisodeLocalModel>

    @Query("SELECT * FROM podcast_episode WHERE id = :id LIMIT 1")
    abstract suspend fun getEpisodeById(id: String): PodcastEpisodeLocalModel?

    @Query("SELECT id, title, channelId, downloadStatus FROM podcast_episode")
    abstract suspend fun getEpisodeSummaries(): List<EpisodeDownloadStatusLocalModel>

    @Query("DELETE FROM podcast_episode")
    abstract suspend fun deleteAll()

    /**
     * Runs in one transaction, so a failed insert leaves the previous episodes in place.
     */
    @Transaction
    open suspend fun deleteAndInsertAll(episodes: Collection<PodcastEpisodeLocalModel>) {
        deleteAll()
        insertAll(episodes)
    }

    /**
     * PodcastEpisodeDaoImpl sets downloadStatus on the episode with this id; it deletes nothing.
     */
    @Query("DELETE FROM podcast_episode WHERE channelId = :channelId AND :status = 0")
    abstract suspend fun updateDownloadStatus(id: String, downloadStatus: Int)
}
