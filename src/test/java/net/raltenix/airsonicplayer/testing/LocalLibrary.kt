/*
 * Opens one user's Room database through SystemDatabaseProvider and wraps each DAO in its local
 * data source. Those same sources are handed to UpdateDownloadStatusServiceImpl, so tests change
 * download statuses and read the results through one set of objects.
 */
package net.raltenix.airsonicplayer.testing

import android.content.Context
import net.raltenix.airsonicplayer.local.data.*
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.service.UpdateDownloadStatusServiceImpl
import net.raltenix.airsonicplayer.storage.module.*

/** A user's database and local data sources, wired as AppComponentImpl wires them. */
class LocalLibrary(context: Context, user: AirsonicUser) {
    val db = SystemDatabaseProvider.provideDatabase(context, user)
    val songs = SongLocalDataSource(SystemSyncDaoProvider.provideSongDao(db))
    val albums = AlbumLocalDataSource(SystemAlbumDaoProvider.provideAlbumDao(db))
    val artists = ArtistLocalDataSource(SystemArtistDaoProvider.provideArtistDao(db))
    val playlists = PlaylistLocalDataSource(SystemPlaylistDaoProvider.providePlaylistDao(db))
    val joins = PlaylistSongJoinDataSource(SystemSongDaoProvider.providePlaylistSongJoinDao(db))
    val channels = PodcastChannelLocalDataSource(SystemPodcastDaoProvider.providePodcastChannelDao(db))
    val episodes = PodcastEpisodeLocalDataSource(SystemDownloadDaoProvider.providePodcastEpisodeDao(db))
    // The sources are passed by position, so their order must match the constructor's parameters.
    val status = UpdateDownloadStatusServiceImpl(songs, albums, artists, playlists, joins, episodes, channels)
}
