/*
 * Groups factory functions that open the per-user SystemDatabase and hand out its DAOs for albums,
 * artists, playlists, playlist-song joins, podcast channels, podcast episodes and songs. The class
 * is abstract and keeps everything in its companion object, so the functions are called on the
 * class itself with no instance. Callers must get a SystemDatabase from getDatabase first, since
 * each DAO function only asks that database for its DAO.
 */
package net.raltenix.airsonicplayer.storage.module

import android.content.Context
import net.raltenix.airsonicplayer.data.dao.AlbumDao
import net.raltenix.airsonicplayer.data.dao.ArtistDao
import net.raltenix.airsonicplayer.data.dao.PlaylistDao
import net.raltenix.airsonicplayer.data.dao.PlaylistSongJoinDao
import net.raltenix.airsonicplayer.data.dao.PodcastChannelDao
import net.raltenix.airsonicplayer.data.dao.PodcastEpisodeDao
import net.raltenix.airsonicplayer.data.dao.SongDao
import net.raltenix.airsonicplayer.local.data.system.SystemDatabase
import net.raltenix.airsonicplayer.remote.user.AirsonicUser

abstract class DaoProvider {

    companion object {

        /**
         * Every call goes straight to SystemDatabase.create; no database is kept here, so any
         * reuse is up to the caller or to create itself.
         */
        fun getDatabase(context: Context, user: AirsonicUser): SystemDatabase {
            return SystemDatabase.create(context, user)
        }

        fun getAlbumDao(systemDatabase: SystemDatabase): AlbumDao {
            return systemDatabase.albumDao()
        }

        fun getArtistDao(systemDatabase: SystemDatabase): ArtistDao {
            return systemDatabase.artistDao()
        }

        fun getPlaylistDao(systemDatabase: SystemDatabase): PlaylistDao {
            return systemDatabase.playlistDao()
        }

        fun getPlaylistSongJoinDao(systemDatabase: SystemDatabase): PlaylistSongJoinDao {
            return systemDatabase.playlistSongJoinDao()
        }

        fun getPodcastChannelDao(systemDatabase: SystemDatabase): PodcastChannelDao {
            return systemDatabase.podcastChannelDao()
        }

        fun getPodcastEpisodeDao(systemDatabase: SystemDatabase): PodcastEpisodeDao {
            return systemDatabase.podcastEpisodeDao()
        }

        fun getSongDao(systemDatabase: SystemDatabase): SongDao {
            return systemDatabase.songDao()
        }
    }

}
