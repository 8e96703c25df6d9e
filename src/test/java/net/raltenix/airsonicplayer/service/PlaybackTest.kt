/*
 * Drives MusicService through its media session controls under Robolectric, with PlayerHarness
 * standing up the service and the SubsonicStandIn server. The service loads and plays on other
 * threads, so each test sends a control and then polls session.state or session.queue with h.until
 * before checking. Queue item ids follow queue order, so id 0 is the first queued track. The
 * harness is stopped after every test.
 */
package net.raltenix.airsonicplayer.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.preference.PreferenceManager
import android.support.v4.media.session.PlaybackStateCompat.REPEAT_MODE_ALL
import android.support.v4.media.session.PlaybackStateCompat.SHUFFLE_MODE_ALL
import android.support.v4.media.session.PlaybackStateCompat.STATE_ERROR
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import java.io.File
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.auto.MetaUriBuilder
import net.raltenix.airsonicplayer.testing.PlayerHarness
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.BETA
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.FIRST_LIGHT
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.trackPath
import net.raltenix.airsonicplayer.utils.SharedPreferenceSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Playback through MusicService's session: the app's MediaSessionConnector, PlayerManager and data source chain. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val h = PlayerHarness()
    private val service = h.musicService()
    private val session = PlayerHarness.Session(service)
    /**
     * The FIRST_LIGHT album's titles in the track order its queue must show.
     */
    private val firstLight = listOf("Morning Road", "Open Sky", "Late Train")

    /**
     * Looks up the album id by name in the user's library and plays it through its MetaUriBuilder
     * album URI.
     */
    private fun playAlbum() = session.controls.onPlayFromMediaId(MetaUriBuilder.INSTANCE.albumUri(h.user.uid,
        runBlocking { h.lib.albums.getAll() }.single { it.name == FIRST_LIGHT }.id), null)
    /**
     * The == true check handles a state that is still null before the session publishes one.
     */
    private fun awaitItem(id: Long) = h.until { session.state?.run { state == STATE_PLAYING && activeQueueItemId == id } == true }

    @After
    fun stop() = h.stop()

    @Test
    fun anAlbumPlaysFromItsIdInTrackOrderReadingTheStandInsStream() {
        playAlbum()
        awaitItem(0)
        assertEquals(firstLight, session.queue)
        // At least one full track's worth of bytes must have passed through the music cache.
        assertTrue(h.cachedBytes("music") >= File(h.server.musicDir(), trackPath("Morning Road")).length())
    }

    @Test
    fun nextAndPreviousMoveThroughTheQueueAndQueueAndModesComeBackInANewService() {
        playAlbum()
        awaitItem(0)
        session.controls.onPause() // paused, the stand-in's 1 s tracks stay where the skips put them
        session.controls.onSkipToNext()
        h.until { session.state?.activeQueueItemId == 1L }
        session.controls.onSkipToPrevious()
        h.until { session.state?.activeQueueItemId == 0L }
        session.controls.onSetShuffleMode(SHUFFLE_MODE_ALL)
        session.controls.onSetRepeatMode(REPEAT_MODE_ALL)
        // Pending main-looper work runs before the service is stopped, so the shuffle and repeat
        // changes are handled first.
        h.idle()
        h.stop(service)
        val next = PlayerHarness.Session(h.musicService())
        h.until { next.queue?.toSet() == firstLight.toSet() } // the session lists it in the restored shuffle order
        // The restored session must report both modes as set before the stop.
        assertEquals(SHUFFLE_MODE_ALL to REPEAT_MODE_ALL, next.modes)
    }

    @Test
    fun aSeekWhilePausedResumesAndPausingSavesThePosition() {
        playAlbum()
        awaitItem(0)
        session.controls.onPause()
        // Waiting for the paused state makes the seek, not an earlier play, the thing that resumes
        // playback.
        h.until { session.state?.state == STATE_PAUSED }
        session.controls.onSeekTo(600)
        // After the seek the same first item must be playing again.
        awaitItem(0)
        session.controls.onPause()
        // The check uses >= because playback runs on between the seek and the pause.
        h.until { SharedPreferenceSettings(h.app).latestMediaPosition >= 600 }
    }

    @Test
    fun wifiOnlyStreamingOnAMeteredNetworkReportsNoWifiAtOnceWithoutRetrying() {
        PreferenceManager.getDefaultSharedPreferences(h.app).edit().putBoolean("STREAM_WIFI_ONLY", true).commit()
        shadowOf(h.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(ShadowNetworkInfo
            .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        val start = SystemClock.uptimeMillis()
        playAlbum()
        h.until { session.state?.state == STATE_ERROR }
        // The session's error message must be the no-Wi-Fi string, not a generic playback error.
        assertEquals(h.app.getString(R.string.no_wifi_connection_error), session.state!!.errorMessage)
        assertTrue(SystemClock.uptimeMillis() - start < 1000) // the default policy would retry after 1 s
    }

    @Test
    fun playFromSearchWithAnArtistsNameQueuesTheArtistsSongs() {
        SharedPreferenceSettings(h.app).currentUserId = h.user.uid // as SplashActivity stores the signed-in user
        // BETA is an artist name; the queue's order is not checked, only its three titles.
        session.controls.onPlayFromSearch(BETA, null)
        awaitItem(0)
        assertEquals(setOf("Blue Hour", "Slow Rain", "Last Call"), session.queue!!.toSet())
    }
}
