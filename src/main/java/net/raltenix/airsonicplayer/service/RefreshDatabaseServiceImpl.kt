/*
 * Runs one full sync inside a coroutineScope, in this order: fetch the remote catalogue in
 * parallel loaders, snapshot the local download statuses, bulk-insert the mapped rows, write back
 * the saved statuses, then update pinned downloads. The progress field is shared state.
 * refreshDatabase points it at a notification sender before any loader starts, and each loader and
 * fetchRemoteSongs receives it. Because of coroutineScope, the call only returns once every child
 * coroutine has finished, and a failing child cancels the rest and rethrows.
 */
package net.raltenix.airsonicplayer.service

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.local.data.AlbumLocalDataSource
import net.raltenix.airsonicplayer.local.data.ArtistLocalDataSource
import net.raltenix.airsonicplayer.local.data.PlaylistLocalDataSource
import net.raltenix.airsonicplayer.local.data.PlaylistSongJoinDataSource
import net.raltenix.airsonicplayer.local.data.PodcastChannelLocalDataSource
import net.raltenix.airsonicplayer.local.data.PodcastEpisodeLocalDataSource
import net.raltenix.airsonicplayer.local.data.SongLocalDataSource
import net.raltenix.airsonicplayer.remote.RemoteModelMapper
import net.raltenix.airsonicplayer.remote.data.AlbumRemoteDataSource
import net.raltenix.airsonicplayer.remote.data.ArtistRemoteDataSource
import net.raltenix.airsonicplayer.remote.data.PlaylistRemoteDataSource
import net.raltenix.airsonicplayer.remote.data.PodcastRemoteDataSource
import net.raltenix.airsonicplayer.remote.data.SongRemoteDataSource
import net.raltenix.airsonicplayer.remote.model.AlbumID3
import net.raltenix.airsonicplayer.remote.model.Child
import net.raltenix.airsonicplayer.remote.model.PodcastEpisode
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.ui.async.SuspendAction

/**
 * The sync engine of one user: reads the server's whole catalogue, replaces the user's tables with
 * it, puts back the download status songs and episodes had before, then runs the pinned-download
 * step chosen by [pinnedDownloads] (premium or none). Progress goes out as notifications.
 */
class RefreshDatabaseServiceImpl(
    private val user: AirsonicUser,
    private val context: Context,
    private val artistRemoteDataSource: ArtistRemoteDataSource,
    private val albumRemoteDataSource: AlbumRemoteDataSource,
    private val songRemoteDataSource: SongRemoteDataSource,
    private val playlistRemoteDataSource: PlaylistRemoteDataSource,
    private val podcastRemoteDataSource: PodcastRemoteDataSource,
    private val mapper: RemoteModelMapper,
    private val songLocalDataSource: SongLocalDataSource,
    private val albumLocalDataSource: AlbumLocalDataSource,
    private val playlistLocalDataSource: PlaylistLocalDataSource,
    private val artistLocalDataSource: ArtistLocalDataSource,
    private val playlistSongJoinDataSource: PlaylistSongJoinDataSource,
    private val podcastChannelLocalDataSource: PodcastChannelLocalDataSource,
    private val podcastEpisodeLocalDataSource: PodcastEpisodeLocalDataSource,
    @Suppress("UNUSED_PARAMETER") downloadTracker: PlaylistRepository,
    private val pinnedDownloads: SuspendAction<SongFetcher>,
    private val downloadStatusService: DownloadRepository,
) : NotificationBuilder {
    /**
     * This starts as a no-op, so progress reported before refreshDatabase assigns it, for example
     * through fetchRemoteSongs, is dropped.
     */
    private var progress: (FetchState) -> Unit = {}

    /**
     * These module-internal accessors expose the remote sources. The loaders built in
     * refreshDatabase are each handed this instance.
     */
    internal fun getArtistRemoteDataSource() = artistRemoteDataSource
    internal fun getSongRemoteDataSource() = songRemoteDataSource
    internal fun getPlaylistRemoteDataSource() = playlistRemoteDataSource
    internal fun getPodcastRemoteDataSource() = podcastRemoteDataSource

    /**
     * Builds a RemoteSongFetch with the progress callback that is current at this moment, and
     * invokes it at once inside the caller's scope.
     */
    internal suspend fun fetchRemoteSongs(album: AlbumID3, scope: CoroutineScope, counter: FetchState.ActiveCounter) =
        RemoteSongFetch(album, this, progress, counter, scope)()

    override suspend fun refreshDatabase(
        builderFactory: () -> NotificationCompat.Builder,
        onNotification: (Notification) -> Unit
    ) = coroutineScope {
        // Each progress report gets a fresh builder from builderFactory. States that
        // progressNotification maps to null send no notification.
        progress = { state -> progressNotification(builderFactory(), state)?.let(onNotification) }
        val albums = albumRemoteDataSource.getAll()
        // The loader starts its deferred tasks in this scope. After awaitAll, null results are
        // dropped.
        val artists = RemoteArtistsLoader(this@RefreshDatabaseServiceImpl, albums, progress)(this).awaitAll().filterNotNull()
        val artistInfo = ArtistInfoLoader(this@RefreshDatabaseServiceImpl, artists, progress)(this).awaitAll().toMap()
        // Each song result is treated as a list and flattened. Only the Child elements are kept.
        val songs = remoteSongs(this, albums, progress).awaitAll().flatMap { it as List<*> }.filterIsInstance<Child>()
        val playlists = playlistRemoteDataSource.getAll()
        val playlistSongs = PlaylistMembersLoader(this@RefreshDatabaseServiceImpl, playlists, progress)(this).awaitAll().filterNotNull()
        val channels = podcastRemoteDataSource.getAll()
        val episodes = PodcastEpisodesLoader(this@RefreshDatabaseServiceImpl, channels, progress)(this).awaitAll().flatten()
            .filterIsInstance<PodcastEpisode>()

        // Both status maps are read before any insertAll. Read any later and they would show the
        // table contents after this sync's inserts instead of the state before it.
        val songStatus = songLocalDataSource.getDownloadStatus()
        val episodeStatus = podcastEpisodeLocalDataSource.getDownloadStatus()
        // Parents are inserted before children: artists, albums, songs, then playlists and their
        // join rows, then channels and episodes.
        artistLocalDataSource.insertAll(artists.map { mapper.toArtist(it, artistInfo[it.id]) })
        albumLocalDataSource.insertAll(albums.map(mapper::toAlbum))
        songLocalDataSource.insertAll(songs.map(mapper::toSong))
        playlistLocalDataSource.insertAll(playlists.map(mapper::toPlaylist))
        playlistSongJoinDataSource.insertAll(playlistSongs.flatMap(mapper::toPlaylistEntries))
        podcastChannelLocalDataSource.insertAll(channels.map(mapper::toPodcastChannel))
        podcastEpisodeLocalDataSource.insertAll(episodes.map(mapper::toPodcastEpisode))
        // Every row came back NOT_DOWNLOADED; songs and episodes still on the server get their
        // status back, and their albums, artists, playlists and channels with them.
        songStatus.filterValues { it != DownloadStatus.NOT_DOWNLOADED }
            .forEach { (id, status) -> downloadStatusService.updateSongDownloadStatus(id, status) }
        // Only statuses other than NOT_DOWNLOADED are written back. An id that is no longer
        // present still goes to updateEpisodeDownloadStatus.
        episodeStatus.filterValues { it != DownloadStatus.NOT_DOWNLOADED }
            .forEach { (id, status) -> downloadStatusService.updateEpisodeDownloadStatus(id, status) }

        // This runs last, after the statuses have been restored, with the pinned-download action
        // chosen at construction.
        pinnedDownloads.run().updatePinnedDownloads(user.uid)
    }

    /**
     * RunningCounter and QueuedCounter both show the artists label, ActiveCounter shows songs,
     * PendingCounter shows playlists and ProgressCounter shows podcast episodes. Any other state
     * returns null.
     */
    private fun progressNotification(builder: NotificationCompat.Builder, state: FetchState): Notification? {
        val (text, count, completed) = when (state) {
            is FetchState.RunningCounter -> Triple(R.string.artists, state.count, state.completed.get())
            is FetchState.QueuedCounter -> Triple(R.string.artists, state.count, state.completed.get())
            is FetchState.ActiveCounter -> Triple(R.string.songs, state.count, state.completed.get())
            is FetchState.PendingCounter -> Triple(R.string.playlists, state.count, state.completed.get())
            is FetchState.ProgressCounter -> Triple(R.string.podcast_episodes, state.count, state.completed.get())
            else -> return null
        }
        // The progress bar is determinate. Count 40 with completed 10 draws a bar a quarter full.
        return builder.setContentText(context.getString(text)).setProgress(count, completed, false).build()
    }
}
