/*
 * One Robolectric test of the now-playing sheet, with ShadowSessionBridge's shadows installed. It
 * adds a FLAC decoder before launch, plays the FIRST_LIGHT album from the albums tab, and watches
 * PlayerHarness.Session until the state is PLAYING. The sheet's play/pause button then pauses
 * playback. While paused, the sheet must show the active queue item's title, the album as its
 * subtitle, and itself as visible. A second tap resumes playback.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.testing.MainScreen
import net.raltenix.airsonicplayer.testing.PlayerHarness
import net.raltenix.airsonicplayer.testing.ShadowSessionBridge
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.FIRST_LIGHT
import net.raltenix.airsonicplayer.testing.addFlacDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The now-playing sheet of the main screen, fed by the session of the real MusicService. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp", shadows = [ShadowSessionBridge::class, ShadowSessionBridge.Controller::class, ShadowSessionBridge.Controls::class])
class NowPlayingSheetTest {
    private val screen = MainScreen()

    @After fun close() = screen.close()

    @Test
    fun anAlbumsPlayButtonShowsTheSheetWithTheTrackAndItsButtonPausesAndResumes() {
        addFlacDecoder()
        val main = screen.launch()
        val sheet = main.findViewById<View>(R.id.bottom_sheet)
        main.findViewById<ViewPager2>(R.id.viewpager).currentItem = 1
        // The test waits until all three album rows are bound, then picks the one titled
        // FIRST_LIGHT. single fails unless exactly one row matches.
        val album = screen.until({ screen.rows(screen.tab(1)) }) { it.size == 3 }
            .single { it.findViewById<TextView>(R.id.title).text == FIRST_LIGHT }
        // The album's own play button starts the whole album, with no need to open it.
        screen.tap(album.findViewById(R.id.playAlbum))
        val session = PlayerHarness.Session(screen.service)
        // Playback starts asynchronously in the service, so the session state is polled until it
        // reads PLAYING.
        screen.until({ session.state?.state }) { it == STATE_PLAYING }
        val button = sheet.findViewById<View>(R.id.bottom_play_pause)
        // Pending main-thread work is drained first, so the sheet is laid out and its button can
        // take the tap.
        screen.idle()
        screen.tap(button) // the stand-in's tracks last 1 s: paused, the track the sheet must show stands still
        assertEquals(STATE_PAUSED, screen.until({ session.state?.state }) { it == STATE_PAUSED })
        // The active queue item id is used as a position in the session's queue to get the track
        // the sheet should show.
        val track = session.queue!![session.state!!.activeQueueItemId.toInt()]
        assertEquals(track, screen.until({ sheet.findViewById<TextView>(R.id.title_view).text.toString() }) { it == track })
        // The sheet's subtitle is the album title.
        assertEquals(FIRST_LIGHT, sheet.findViewById<TextView>(R.id.subtitle_view).text.toString())
        assertEquals(View.VISIBLE, screen.until({ sheet.visibility }) { it == View.VISIBLE })
        screen.tap(button)
        assertEquals(STATE_PLAYING, screen.until({ session.state?.state }) { it == STATE_PLAYING })
    }
}
