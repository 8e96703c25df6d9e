/*
 * Robolectric tests of the Playlists tab (pager index 3) and of the Podcasts screen opened from
 * the drawer. The main screen is launched when the field is initialised, so each test starts on a
 * fresh, launched main screen, which @After closes. Rows are located by their titles, because the
 * tests do not assume a display order.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.testing.MainScreen
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Playlists tab and the Podcasts screen of the main screen, for a synced user of the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PlaylistsPodcastsScreenTest {
    private val screen = MainScreen().apply { launch() }

    @After fun close() = screen.close()

    @Test
    fun thePlaylistsTabListsBothAndAPageItsSongsInOrder() {
        screen.screen().requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem = 3
        // Playlist rows show their titles in R.id.name rather than in the default title view.
        val names = screen.texts(screen.tab(3), R.id.name)
        // In PLAYLISTS, index 0 of a row is the playlist name, and the rest are its songs in
        // order.
        assertEquals(PLAYLISTS.map { it[0] }.sorted(), names.sorted())
        screen.tap(screen.rows(screen.tab(3))[names.indexOf(PLAYLISTS[0][0])])
        assertTrue(screen.screen() is PlaylistDetailsFragment)
        // A playlist's songs must appear in the exact order the data lists them.
        assertEquals(PLAYLISTS[0].drop(1), screen.texts(screen.screen()))
    }

    @Test
    fun podcastsListEpisodesWithDatesChannelsAndAChannelsPage() {
        screen.main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.navigation_podcasts, 0)
        assertTrue(screen.until({ screen.screen() }) { it is PodcastsFragment } is PodcastsFragment)
        val episodes = screen.tab(0)
        // The test waits until every episode row is bound.
        val titles = screen.until({ screen.texts(episodes) }) { it.size == EPISODES.size }
        // Episodes are listed newest first. The part of each subtitle after "• " is the formatted
        // publish date.
        assertEquals(listOf("Slow Rain" to "Jun 1, 2021", "Blue Hour" to "May 1, 2021", "Paper Boats" to "Apr 1, 2021", "Morning Road" to "Mar 1, 2021"),
            titles.zip(screen.texts(episodes, R.id.subtitle).map { it.substringAfter("• ") }))
        // Only "Slow Rain" has a disabled title. Each such row is mapped back to its title through
        // its row position.
        assertEquals(listOf("Slow Rain"), screen.rows(episodes).filter { !it.findViewById<View>(R.id.title).isEnabled }.map { titles[screen.rows(episodes).indexOf(it)] })
        screen.screen().requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem = 1
        val channels = screen.texts(screen.tab(1))
        // Index 1 of a CHANNELS row is the channel title.
        assertEquals(CHANNELS.map { it[1] }.sorted(), channels.sorted())
        screen.tap(screen.rows(screen.tab(1))[channels.indexOf(CHANNELS[1][1])])
        assertTrue(screen.screen() is PodcastChannelDetailsFragment)
        // The second channel's page lists two episodes. They load asynchronously, so the test
        // waits for both.
        assertEquals(listOf("Blue Hour", "Slow Rain"), screen.until({ screen.texts(screen.screen()) }) { it.size == 2 }.sorted())
    }
}
