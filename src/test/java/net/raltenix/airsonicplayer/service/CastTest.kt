/*
 * Plays an album through MusicService's media session under Robolectric, with the Cast framework
 * and session bridge shadowed, then starts and ends a Cast session. Starting a session must move
 * the queue, item index and saved position from the local ExoPlayer to the CastPlayer, and ending
 * it must move them back. Both players are read by reflection from the service's playerManager
 * fields exoPlayer and castPlayer, so renaming those fields breaks the test.
 */
package net.raltenix.airsonicplayer.service

import android.net.Uri
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.auto.MetaUriBuilder
import net.raltenix.airsonicplayer.testing.PlayerHarness
import net.raltenix.airsonicplayer.testing.ShadowCastFramework
import net.raltenix.airsonicplayer.testing.ShadowSessionBridge
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.FIRST_LIGHT
import net.raltenix.airsonicplayer.testing.field
import net.raltenix.airsonicplayer.utils.SharedPreferenceSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A Cast session taking over what MusicService plays, and giving it back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCastFramework::class, ShadowCastFramework.Sessions::class,
    ShadowSessionBridge::class, ShadowSessionBridge.Controller::class, ShadowSessionBridge.Controls::class])
class CastTest {
    private val h = PlayerHarness()
    private val service = h.musicService()
    private val session = PlayerHarness.Session(service)
    /**
     * The !! makes construction fail when playerManager is absent or null.
     */
    private val manager = field(service, "playerManager")!!

    @After
    fun stop() = h.stop()

    /** Seeks within the one-second track, which resumes, and pauses, which saves the position; returns that position. */
    private fun pauseAt(player: Player, position: Long): Long {
        session.controls.onSeekTo(position)
        // Waiting on the player's own position as well as STATE_PLAYING keeps the pause from
        // arriving before the seek has taken effect.
        h.until { session.state?.state == STATE_PLAYING && player.currentPosition >= position }
        session.controls.onPause()
        // Playback keeps running between seek and pause, so the saved value is polled with >= and
        // may be a little above the target, for example 300 or slightly more.
        h.until { session.state?.state == STATE_PAUSED && SharedPreferenceSettings(h.app).latestMediaPosition >= position }
        return SharedPreferenceSettings(h.app).latestMediaPosition
    }

    @Test
    fun aSessionTakesTheQueueWithTheStandInsStreamUrlsAndGivesItBackAtTheSamePlace() {
        val album = runBlocking { h.lib.albums.getAll() }.single { it.name == FIRST_LIGHT }
        // Sorting by track number gives the order the album URI is expected to queue.
        val songs = runBlocking { h.lib.songs.getAll() }.filter { it.albumId == album.id }.sortedBy { it.track }
        session.controls.onPlayFromMediaId(MetaUriBuilder.INSTANCE.albumUri(h.user.uid, album.id), null)
        h.until { session.state?.state == STATE_PLAYING }
        session.controls.onPause() // paused, the 1 s track 2 cannot end before the seek
        session.controls.onSkipToNext()
        val local = field(manager, "exoPlayer") as Player
        // After the skip the local player sits on index 1, and paused holds its saved position
        // there.
        val paused = pauseAt(local, 300)

        ShadowCastFramework.startSession()
        val cast = field(manager, "castPlayer") as CastPlayer
        h.until { cast.mediaQueue.size == songs.size }
        // Each Cast item's contentId, with its query string cut off, must be the server's
        // rest/stream.view endpoint, and its id parameter must be the song id, in album order.
        assertEquals(songs.map { h.server.url() + "rest/stream.view" to it.id },
            cast.mediaQueue.map { Uri.parse(it.media!!.contentId).run { toString().substringBefore('?') to getQueryParameter("id") } })
        // The Cast player resumes on the same item (index 1) at exactly the position saved on the
        // local player.
        assertEquals(1 to paused, cast.currentMediaItemIndex to cast.currentPosition)
        // The local player must be emptied while Cast plays.
        assertEquals(0, local.mediaItemCount)
        val pausedOnCast = pauseAt(cast, 600)

        ShadowCastFramework.endSession()
        h.until { local.mediaItemCount == songs.size }
        // On the way back the local player takes the position saved on Cast, and the Cast queue is
        // cleared.
        assertEquals(1 to pausedOnCast, local.currentMediaItemIndex to local.currentPosition)
        assertEquals(0, cast.mediaItemCount)
    }
}
