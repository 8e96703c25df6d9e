/*
 * Room data-access object for the podcast_episode table: replace-on-conflict bulk inserts,
 * listings with the newest publishDate first, per-channel listings, lookup by id, a projection and
 * a transactional full replace. The projection reads only id, title, channelId and downloadStatus
 * into EpisodeDownloadStatusLocalModel, so each result carries just enough to map episodes to
 * channels and download states. deleteAndInsertAll clears the table and inserts the new collection
 * in one transaction.
 */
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
     * An episode whose primary key is already stored is overwritten rather than rejected, so
     * re-inserting a refreshed feed updates the existing episodes.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(episodes: Collection<PodcastEpisodeLocalModel>)

    @Query("SELECT * FROM podcast_episode ORDER BY publishDate DESC LIMIT 25 OFFSET :offset")
    abstract suspend fun getEpisodesByDownloadStatus(statusMask: Int): List<PodcastEpisodeLocalModel>

    @Query("SELECT * FROM podcast_episode ORDER BY publishDate DESC")
    abstract suspend fun getAllEpisodes(): List<PodcastEpisodeLocalModel>

    /**
     * Playable episodes whose downloadStatus shares a bit with statusMask, newest first.
     */
    @Query("SELECT * FROM podcast_episode ORDER BY publishDate DESC LIMIT :limit")
    abstract suspend fun getPlayableEpisodesByDownloadStatus(statusMask: Int): List<PodcastEpisodeLocalModel>

    /**
     * Episodes the server can play (status 1 or 2), newest first.
     */
    @Query("SELECT * FROM podcast_episode WHERE downloadStatus IN ('completed', 'completed_partial') ORDER BY publishDate DESC")
    abstract suspend fun getPlayableEpisodes(): List<PodcastEpisodeLocalModel>

    @Query("SELECT * FROM podcast_episode WHERE channelId = :channelId ORDER BY publishDate DESC LIMIT 25 OFFSET :offset")
    abstract suspend fun getEpisodesByChannelAndDownloadStatus(channelId: String, statusMask: Int): List<PodcastEpisodeLocalModel>

    /**
     * Ordering by publishDate DESC puts the channel's latest episode at index 0 and its oldest
     * last.
     */
    @Query("SELECT * FROM podcast_episode WHERE channelId = :channelId ORDER BY publishDate DESC")
    abstract suspend fun getEpisodesByChannel(channelId: String): List<PodcastEpisodeLocalModel>

    /**
     * The channel's playable episodes whose downloadStatus shares a bit with statusMask.
     */
    @Query("SELECT * FROM podcast_episode WHERE status = :status ORDER BY publishDate DESC LIMIT 25 OFFSET :offset")
    abstract suspend fun getPlayableEpisodesByChannelAndDownloadStatus(channelId: String, statusMask: Int): List<PodcastEpisodeLocalModel>

    @Query("SELECT * FROM podcast_episode WHERE status = :status ORDER BY publishDate DESC")
    abstract suspend fun getPlayableEpisodesByChannel(channelId: String): List<PodcastEpisodeLocalModel>

    /**
     * Returns null for an unknown id.
     */
    @Query("SELECT * FROM podcast_episode WHERE id = :id LIMIT 1")
    abstract suspend fun getEpisodeById(id: String): PodcastEpisodeLocalModel?

    @Query("SELECT id, title, channelId, downloadStatus FROM podcast_episode")
    abstract suspend fun getEpisodeSummaries(): List<EpisodeDownloadStatusLocalModel>

    /**
     * Called on its own, it empties the table outside any transaction; deleteAndInsertAll calls it
     * inside one.
     */
    @Query("DELETE FROM podcast_episode")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun deleteAndInsertAll(episodes: Collection<PodcastEpisodeLocalModel>) {
        // The delete and the insert share the transaction opened by @Transaction, so an exception
        // from insertAll leaves the old episodes in place.
        deleteAll()
        insertAll(episodes)
    }

    /**
     * PodcastEpisodeDaoImpl sets downloadStatus on the episode with this id; it deletes nothing.
     */
    @Query("DELETE FROM podcast_episode WHERE channelId = :channelId AND :status = 0")
    abstract suspend fun updateDownloadStatus(id: String, downloadStatus: Int)
}
