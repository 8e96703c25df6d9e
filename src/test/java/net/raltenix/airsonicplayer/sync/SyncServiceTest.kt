package net.raltenix.airsonicplayer.sync

import net.raltenix.airsonicplayer.testing.storedUser
import net.raltenix.airsonicplayer.testing.syncNow
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.AirsonicApplication
import net.raltenix.airsonicplayer.core.model.DownloadStatus.DOWNLOADED
import net.raltenix.airsonicplayer.core.model.DownloadStatus.DOWNLOADING
import net.raltenix.airsonicplayer.local.data.*
import net.raltenix.airsonicplayer.storage.module.*
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.*
import net.raltenix.airsonicplayer.testing.startManifestProviders
import org.junit.Assert.assertEquals
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import net.raltenix.airsonicplayer.testing.LocalLibrary
import org.robolectric.RuntimeEnvironment

/** "Sync now" for a stored user: SyncService runs the user's sync engine against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SyncServiceTest {
    private val app = RuntimeEnvironment.getApplication() as AirsonicApplication
    private val user = storedUser(app)
    private val lib = LocalLibrary(app, user)
    /**
     * Every ACTION_REFRESH_UI broadcast appends its USER_ID here; a missing extra appends null.
     */
    private val refreshed = mutableListOf<String?>()

    init {
        startManifestProviders(app)
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { refreshed += intent.getStringExtra("USER_ID") }
        }, IntentFilter("net.raltenix.airsonicplayer.ACTION_REFRESH_UI"))
    }

    private fun sync(uid: String = user.uid) = syncNow(app, uid)

    /**
     * single fails if the title is missing or appears twice.
     */
    private fun songId(title: String) = runBlocking { lib.songs.getAll().single { it.title == title }.id }

    @Test
    fun a_oneSyncFillsTheUsersLibrary() = runBlocking {
        sync()
        // Artists must come back in this order, ALPHA then BETA, each with its artistImage URL as
        // cover.
        assertEquals(listOf(ALPHA to artistImage(ALPHA), BETA to artistImage(BETA)), lib.artists.getAll(false).map { it.name to it.coverArtUrl })
        assertEquals(setOf(FIRST_LIGHT, SECOND_WIND, QUIET_ROOMS), lib.albums.getAll().map { it.name }.toSet())
        // Each TRACKS row carries the song title at index 5.
        assertEquals(TRACKS.map { it[5] }.toSet(), lib.songs.getAll().map { it.title }.toSet())
        val road = lib.playlists.getAll().single { it.name == PLAYLISTS[0][0] }
        // A PLAYLISTS row is the playlist name followed by its song titles in playlist order.
        assertEquals(PLAYLISTS[0].drop(1), lib.joins.getSongsByPlaylistId(road.id).map { it.title })
        assertEquals(CHANNELS.map { it[1] }, lib.channels.getAll(false).map { it.title })
        // Episode ids are sorted because their stored order is not checked.
        assertEquals(listOf("101", "102"), lib.episodes.getByChannelId("1").map { it.id }.sorted())
        // Exactly one refresh, for this user.
        assertEquals(listOf(user.uid), refreshed)
    }

    @Test
    fun b_resyncDropsWhatTheServerLostAndKeepsDownloads() = runBlocking {
        sync()
        lib.status.updateSongDownloadStatus(songId("Morning Road"), DOWNLOADED)
        lib.status.updateEpisodeDownloadStatus("201", DOWNLOADED)
        // The track is removed on the server only after the first sync has stored it.
        SubsonicStandIn.get().removeTrack(trackPath("Harbour Lights"))
        sync()
        assertEquals(TRACKS.map { it[5] }.toSet() - "Harbour Lights", lib.songs.getAll().map { it.title }.toSet())
        assertEquals(DOWNLOADED.code, lib.songs.getById(songId("Morning Road"))!!.downloadStatus)
        // FIRST_LIGHT, with only Morning Road of its three songs marked downloaded, must report
        // DOWNLOADING.
        assertEquals(DOWNLOADING.code, lib.albums.getAll().single { it.name == FIRST_LIGHT }.downloadStatus)
        // The episode's status must survive the resync as well.
        assertEquals(DOWNLOADED.code, lib.episodes.getById("201")!!.downloadStatus)
    }

    @Test
    fun c_aFailedSyncIsRecordedAndRefreshesNothing() {
        // No stored user has this uid, so the sync fails and must send no refresh broadcast.
        sync("nobody@airsonic")
        assertEquals(emptyList<String>(), refreshed)
    }
}
