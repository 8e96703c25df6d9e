package net.raltenix.airsonicplayer.service

import android.app.Application
import android.app.Notification
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.api.UrlProvider
import net.raltenix.airsonicplayer.core.model.DownloadStatus.DOWNLOADED
import net.raltenix.airsonicplayer.core.model.DownloadStatus.DOWNLOADING
import net.raltenix.airsonicplayer.local.data.*
import net.raltenix.airsonicplayer.remote.ServiceProvider
import net.raltenix.airsonicplayer.remote.api.SubsonicClient
import net.raltenix.airsonicplayer.remote.data.*
import net.raltenix.airsonicplayer.remote.url.UserUrlBuilder
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.service2.PlaylistRepository
import net.raltenix.airsonicplayer.service2.SongFetcher
import net.raltenix.airsonicplayer.storage.module.*
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.*
import net.raltenix.airsonicplayer.ui.Supplier
import net.raltenix.airsonicplayer.ui.async.SuspendAction
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The sync engine built as AppComponentImpl builds it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class RefreshDatabaseServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val user = AirsonicUser("1", USER, PASSWORD, SubsonicStandIn.get().url())
    private val api = SubsonicClient(Supplier<UrlProvider> { UserUrlBuilder(user) }, OkHttpClient())
    private val db = SystemDatabaseProvider.provideDatabase(context, user)
    private val songs = SongLocalDataSource(SystemSyncDaoProvider.provideSyncDao(db))
    private val albums = AlbumLocalDataSource(SystemAlbumDaoProvider.provideAlbumDao(db))
    private val artists = ArtistLocalDataSource(SystemArtistDaoProvider.provideArtistDao(db))
    private val playlists = PlaylistLocalDataSource(SystemPlaylistDaoProvider.providePlaylistDao(db))
    private val joins = PlaylistSongJoinDataSource(SystemSongDaoProvider.provideSongDao(db))
    private val channels = PodcastChannelLocalDataSource(SystemPodcastDaoProvider.providePodcastDao(db))
    private val episodes = PodcastEpisodeLocalDataSource(SystemDownloadDaoProvider.provideDownloadDao(db))
    private val status = UpdateDownloadStatusServiceImpl(songs, albums, artists, playlists, joins, episodes, channels)
    private val pinnedFor = mutableListOf<String>()
    private val premium = object : SuspendAction<SongFetcher> {
        override suspend fun run(): SongFetcher = object : SongFetcher {
            override suspend fun fetchSong(s: String) { pinnedFor += s }
        }
    }
    private val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlaylistRepository::class.java)) { _, _, _ -> null } as PlaylistRepository
    private val engine = RefreshDatabaseServiceImpl(user, context, ArtistRemoteDataSource(api), AlbumRemoteDataSource(api),
        SongRemoteDataSource(api), PlaylistRemoteDataSource(api), PodcastRemoteDataSource(api), ServiceProvider.getInstance().get(),
        songs, albums, playlists, artists, joins, channels, episodes, tracker, premium, status)
    private val notifications = mutableListOf<Notification>()

    private fun sync() = runBlocking {
        engine.showNotification({ NotificationCompat.Builder(context, "SYNC_JOB") }, { notifications += it })
    }

    private fun songId(title: String) = runBlocking { songs.getAll().single { it.title == title }.id }

    @Test
    fun a_oneSyncFillsTheUsersLibrary() = runBlocking {
        sync()
        assertEquals(listOf(ALPHA to artistImage(ALPHA), BETA to artistImage(BETA)), artists.getAll(false).map { it.name to it.coverArtUrl })
        assertEquals(setOf(FIRST_LIGHT, SECOND_WIND, QUIET_ROOMS), albums.getAll().map { it.name }.toSet())
        assertEquals(TRACKS.map { it[5] }.toSet(), songs.getAll().map { it.title }.toSet())
        val road = playlists.getAll().single { it.name == PLAYLISTS[0][0] }
        assertEquals(PLAYLISTS[0].drop(1), joins.getSongsByPlaylistId(road.id).map { it.title })
        assertEquals(CHANNELS.map { it[1] }, channels.getAll(false).map { it.title })
        assertEquals(listOf("101", "102"), episodes.getByChannelId("1").map { it.id }.sorted())
        assertEquals(listOf(user.uid), pinnedFor)
        assertTrue(notifications.isNotEmpty())
    }

    @Test
    fun b_resyncDropsWhatTheServerLostAndKeepsDownloads() = runBlocking {
        sync()
        status.updateSongDownloadStatus(songId("Morning Road"), DOWNLOADED)
        status.updateEpisodeDownloadStatus("201", DOWNLOADED)
        SubsonicStandIn.get().removeTrack(trackPath("Harbour Lights"))
        sync()
        assertEquals(TRACKS.map { it[5] }.toSet() - "Harbour Lights", songs.getAll().map { it.title }.toSet())
        assertEquals(DOWNLOADED.code, songs.getById(songId("Morning Road"))!!.downloadStatus)
        assertEquals(DOWNLOADING.code, albums.getAll().single { it.name == FIRST_LIGHT }.downloadStatus)
        assertEquals(DOWNLOADED.code, episodes.getById("201")!!.downloadStatus)
    }
}
