/*
 * Sends media-session custom actions to the music service through PlayerHarness and lets the
 * harness run the expected number of download requests. It then waits until songs or episodes in
 * the library database reach the expected status. The checks cover cached bytes, notifications, a
 * refused caller, offline playback, a removal that spares tracks another pin holds, an episode and
 * the wait on a metered network. Each test sets the network before first touching service.
 */
package net.raltenix.airsonicplayer.download

import java.io.File
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.auto.MetaUriBuilder
import net.raltenix.airsonicplayer.core.model.DownloadStatus.DOWNLOADED
import net.raltenix.airsonicplayer.core.model.DownloadStatus.NOT_DOWNLOADED
import net.raltenix.airsonicplayer.core.model.DownloadStatus.QUEUED
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.PLAYLISTS
import net.raltenix.airsonicplayer.testing.PlayerHarness
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.FIRST_LIGHT
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.trackPath
import org.junit.After
import org.junit.Assert.assertEquals
import android.app.Notification
import android.app.NotificationManager
import android.net.ConnectivityManager
import com.google.android.exoplayer2.offline.DownloadService
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pinning through MusicService's custom actions: DownloadTrackerImpl, AirsonicDownloadService and the status write-back. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val h = PlayerHarness()
    private val service by lazy { h.musicService() } // made after the test sets the network, which the download manager reads at start
    private val album = runBlocking { h.lib.albums.getAll() }.single { it.name == FIRST_LIGHT }
    /**
     * Returns the album's song statuses ordered by title, so for First Light the order is Late
     * Train, Morning Road, Open Sky. It defaults to the First Light album.
     */
    private fun statuses(albumId: String = album.id) = runBlocking { h.lib.songs.getAll() }.filter { it.albumId == albumId }.map { it.title to it.downloadStatus }.sortedBy { it.first }.map { it.second }

    @After
    fun stop() = h.stop()

    /**
     * The action name gets the media support library prefix. requests is handed to
     * runDownloadService and matches how many new downloads the action should produce.
     */
    private fun send(action: String, mediaId: String, requests: Int) {
        h.customAction(service, "android.support.v4.media.action.$action", mediaId)
        h.runDownloadService(requests)
    }
    /**
     * Three requests, one per track of First Light.
     */
    private fun pinAlbum() = send("DOWNLOAD", MetaUriBuilder.INSTANCE.albumUri(h.user.uid, album.id), 3)

    @Test
    fun pinningAnAlbumDownloadsEachTrackIntoTheDownloadCacheAndMarksItDownloaded() {
        h.network(wifi = true)
        pinAlbum()
        // The status write-back follows the download, so the test waits for all three to be marked
        // rather than reading once.
        h.until { statuses() == List(3) { DOWNLOADED.code } }
        // The downloads cache must hold exactly the combined size of the three track files read
        // from the server's music directory.
        assertEquals(listOf("Morning Road", "Open Sky", "Late Train").sumOf { File(h.server.musicDir(), trackPath(it)).length() }, h.cachedBytes("downloads"))
        // each track's completed notification stays beside the service's progress one
        val shown = shadowOf(h.app.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString() }
        // Notifications without a big text are dropped, and the titles are sorted because posting
        // order is not fixed.
        assertEquals(listOf("Late Train", "Morning Road", "Open Sky"), shown.filterNotNull().sorted())
    }

    @Test
    fun anUnknownCallersDownloadIsRefusedAndDownloadsNothing() {
        h.network(wifi = true)
        // The extra pair gives a foreign package and uid as the caller. -1 is the expected
        // refusal.
        assertEquals(-1, h.customAction(service, "android.support.v4.media.action.DOWNLOAD", MetaUriBuilder.INSTANCE.albumUri(h.user.uid, album.id), "com.example.other" to 10123))
        // Sleeping and then idling gives any download that did start time to show before the test
        // asserts there was none.
        Thread.sleep(500)
        h.idle()
        // nextStartedService hands out recorded starts one at a time, and the sequence ends at the
        // first null.
        assertEquals(0 to List(3) { NOT_DOWNLOADED.code }, generateSequence { shadowOf(h.app).nextStartedService }.count { it.action == DownloadService.ACTION_ADD_DOWNLOAD } to statuses())
    }

    @Test
    fun aPinnedAlbumPlaysFromTheDownloadCacheWithTheNetworkOff() {
        h.network(wifi = true)
        pinAlbum()
        h.until { statuses() == List(3) { DOWNLOADED.code } }
        // A null active network makes the device look offline to the player.
        shadowOf(h.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val session = PlayerHarness.Session(service)
        session.controls.onPlayFromMediaId(MetaUriBuilder.INSTANCE.albumUri(h.user.uid, album.id), null)
        h.until { session.state?.state == STATE_PLAYING }
        // Zero bytes in the music cache shows playback read from the downloads cache rather than
        // streaming.
        assertEquals(STATE_PLAYING to 0L, session.state?.state to h.cachedBytes("music"))
    }

    @Test
    fun removingAnAlbumsDownloadKeepsTheTracksAPinnedPlaylistHolds() {
        h.network(wifi = true)
        pinAlbum()
        h.until { statuses() == List(3) { DOWNLOADED.code } }
        val roadTrip = runBlocking { h.lib.playlists.getAll() }.single { it.name == PLAYLISTS[0][0] }.id
        send("DOWNLOAD", MetaUriBuilder.INSTANCE.playlistUri(h.user.uid, roadTrip), 1) // only Paper Boats is new
        send("REMOVE_DOWNLOADED_FILE", MetaUriBuilder.INSTANCE.albumUri(h.user.uid, album.id), 1) // Open Sky goes
        h.until { statuses() == listOf(DOWNLOADED.code, DOWNLOADED.code, NOT_DOWNLOADED.code) } // Late Train, Morning Road, Open Sky
        // Paper Boats is held only by the playlist, so removing the album's download leaves it
        // downloaded.
        assertEquals(DOWNLOADED.code, runBlocking { h.lib.songs.getAll() }.single { it.title == "Paper Boats" }.downloadStatus)
    }

    @Test
    fun pinningAnEpisodeDownloadsItAndMarksItDownloaded() {
        h.network(wifi = true)
        send("DOWNLOAD", MetaUriBuilder.INSTANCE.podcastEpisodeUri(h.user.uid, "101"), 1)
        h.until { runBlocking { h.lib.episodes.getById("101") }!!.downloadStatus == DOWNLOADED.code }
        assertEquals(DOWNLOADED.code, runBlocking { h.lib.episodes.getById("101") }!!.downloadStatus)
        // The episode's file must actually be in the downloads cache, not only marked.
        assertTrue(h.cachedBytes("downloads") > 0)
    }

    @Test
    fun withWifiOnlyDownloadsOnAMeteredNetworkTheTracksWaitQueued() {
        h.network(wifi = false)
        pinAlbum()
        // On a non-wifi network the tracks reach QUEUED. The sleep then gives a download time to
        // begin, so zero bytes and unchanged statuses show none did.
        h.until { statuses() == List(3) { QUEUED.code } }
        Thread.sleep(500)
        h.idle()
        assertEquals(0L to List(3) { QUEUED.code }, h.cachedBytes("downloads") to statuses())
    }
}
