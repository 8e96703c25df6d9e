/*
 * Works on the link rows between playlists and songs and answers in both directions: which
 * playlists hold a song, and which songs a playlist holds. The song lookup can be narrowed by
 * download status. Unlike the other local sources, it has no getById or updateDownloadStatus, and
 * it writes only through a bulk replace.
 */
package net.raltenix.airsonicplayer.local.data

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.data.dao.PlaylistSongJoinDao
import net.raltenix.airsonicplayer.offline.model.PlaylistLocalModel
import net.raltenix.airsonicplayer.offline.model.PlaylistSongJoinLocalModel
import net.raltenix.airsonicplayer.offline.model.SongLocalModel

class PlaylistSongJoinDataSource(
    private val playlistSongJoinDao: PlaylistSongJoinDao
) {
    suspend fun getAll(): List<PlaylistSongJoinLocalModel> {
        return playlistSongJoinDao.getAllJoins()
    }

    suspend fun getPlaylistsBySongId(songId: String): List<PlaylistLocalModel> {
        return playlistSongJoinDao.getPlaylistsForSong(songId)
    }

    suspend fun getSongsByPlaylistId(
        playlistId: String,
        downloadedOnly: Boolean = false
    ): List<SongLocalModel> {
        return if (downloadedOnly) {
            // Passes the same combined DOWNLOADED plus DOWNLOADING filter value as the other
            // sources, together with the playlist id.
            playlistSongJoinDao.getSongsForPlaylistByDownloadStatus(
                playlistId,
                DownloadStatus.DOWNLOADED.code + DownloadStatus.DOWNLOADING.code
            )
        } else {
            playlistSongJoinDao.getSongsForPlaylist(playlistId)
        }
    }

    /**
     * Replacement goes through deleteAndInsertAll, so a caller hands over the full set of joins it
     * wants written in one call.
     */
    suspend fun insertAll(joins: Collection<PlaylistSongJoinLocalModel>) {
        playlistSongJoinDao.deleteAndInsertAll(joins)
    }
}
