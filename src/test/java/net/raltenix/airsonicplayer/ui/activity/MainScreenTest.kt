/*
 * Robolectric tests that drive the app's main screen through the shared MainScreen helper. launch
 * opens it, tab(n) gives a pager page, rows and texts read the list a fragment shows, screen()
 * gives the fragment now in front, and tap clicks a view. until repeats a reading until its
 * condition holds, and its result is then used as the settled value. The tests cover the drawer
 * header and menu, the artist, album and song tabs, moving from an artist to its songs and albums,
 * and the page-swipe transform. They also cover the empty library, offline and downloaded-only
 * filtering, the order in which back closes things, and the drawer's menu actions.
 */
package net.raltenix.airsonicplayer.ui.activity

import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.core.model.DownloadStatus.DOWNLOADED
import net.raltenix.airsonicplayer.sync.SyncService
import net.raltenix.airsonicplayer.testing.LocalLibrary
import net.raltenix.airsonicplayer.testing.MainScreen
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.*
import net.raltenix.airsonicplayer.ui.fragment.ArtistDetailsFragment
import net.raltenix.airsonicplayer.ui.fragment.ArtistSongsFragment
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen as SplashActivity opens it for a signed-in, synced user of the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MainScreenTest {
    /**
     * JUnit builds a new instance of the class for each test, so every test starts from its own
     * unlaunched MainScreen.
     */
    private val screen = MainScreen()

    @After fun close() = screen.close()

    @Test
    fun theDrawerShowsTheUserAndTheTabsListTheLibrary() {
        val main = screen.launch()
        // The header shows the user name and the server host joined by "@". Here the host is the
        // loopback address.
        assertEquals("$USER@127.0.0.1", main.findViewById<TextView>(R.id.user_display_name).text.toString())
        val drawer = main.findViewById<NavigationView>(R.id.nav_view)
        assertNotNull("free user's drawer", drawer.menu.findItem(R.id.buy_premium))
        // Unlike the later checks, this one is order-sensitive: the artists tab must list ALPHA
        // before BETA.
        assertEquals(listOf(ALPHA, BETA), screen.texts(screen.tab(0)))
        val pager = screen.screen().requireView().findViewById<ViewPager2>(R.id.viewpager)
        pager.currentItem = 1
        // Album order is not under test, so both sides are sorted before the comparison.
        assertEquals(listOf(FIRST_LIGHT, QUIET_ROOMS, SECOND_WIND), screen.texts(screen.tab(1)).sorted())
        pager.currentItem = 2
        // In each TRACKS row, index 5 is compared with song titles. Elsewhere in this file, index
        // 0 is matched to the artist and index 1 to the album.
        assertEquals(TRACKS.map { it[5] }.sorted(), screen.texts(screen.tab(2)).sorted())
        // Premium is granted through the activity's own billing repository, and the drawer menu
        // must then drop the purchase item.
        screen.handPremiumTo(main.billingRepository)
        assertNull("premium drawer", drawer.menu.findItem(R.id.buy_premium))
        assertNotNull(drawer.menu.findItem(R.id.nav_settings))
    }

    @Test
    fun aRecreatedMainScreenShowsTheDrawerToggleAndTheArtistsAgain() {
        screen.launch()
        assertEquals(listOf(ALPHA, BETA), screen.texts(screen.tab(0)))
        // recreate rebuilds the activity as a configuration change would. The artists must load
        // again.
        screen.recreate()
        assertEquals(listOf(ALPHA, BETA), screen.texts(screen.tab(0)))
        val toolbar = screen.screen().requireView().findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's navigation description is the Navigation UI "open drawer" text, which
        // shows that the recreated toolbar is still tied to the drawer.
        assertEquals(screen.main.getString(androidx.navigation.ui.R.string.nav_app_bar_open_drawer_description), toolbar.navigationContentDescription)
    }

    @Test
    fun anArtistOpensItsAlbumsAndAllSongsAndAnAlbumItsTracks() {
        screen.launch()
        // The test waits until both artist rows are bound, then taps the first one, which is ALPHA
        // according to the order checked in the first test.
        screen.tap(screen.until({ screen.rows(screen.tab(0)) }) { it.size == 2 }[0])
        val artist = screen.screen() as ArtistDetailsFragment
        assertEquals(ALPHA, artist.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        // The artist page begins with a row titled with the artist and subtitled "All songs",
        // followed by that artist's two albums.
        assertEquals(listOf(ALPHA, FIRST_LIGHT, SECOND_WIND), screen.texts(artist))
        assertEquals("All songs", screen.texts(artist, R.id.subtitle)[0])
        screen.tap(screen.rows(artist)[0])
        assertTrue(screen.screen() is ArtistSongsFragment)
        // The first row opens every song by the artist, across all of their albums.
        assertEquals(TRACKS.filter { it[0] == ALPHA }.map { it[5] }.sorted(), screen.texts(screen.screen()).sorted())
        screen.main.onBackPressed()
        // Back returns to the artist page asynchronously, so the test waits for it. Row 1 is then
        // the FIRST_LIGHT album.
        screen.tap(screen.rows(screen.until({ screen.screen() }) { it is ArtistDetailsFragment })[1])
        // Album tracks are compared without sorting, so they must appear in the order TRACKS lists
        // them.
        assertEquals(TRACKS.filter { it[1] == FIRST_LIGHT }.map { it[5] }, screen.texts(screen.screen()))
        assertEquals(ALPHA, screen.screen().requireView().findViewById<Toolbar>(R.id.toolbar).subtitle)
    }

    @Test
    fun swipingBetweenTabsShiftsTheOutgoingAndIncomingPagesAlike() {
        screen.launch()
        screen.tab(0)
        val pager = screen.screen().requireView().findViewById<ViewPager2>(R.id.viewpager)
        // A fake drag of half the pager's width to the left leaves the outgoing and incoming pages
        // both on screen, halfway through the swipe.
        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width / 2f)
        // A ViewPager2's first child is its RecyclerView. Sorting that view's children by their
        // left edge gives the outgoing page, then the incoming one.
        val (left, right) = (pager.getChildAt(0) as ViewGroup).children.sortedBy { it.left }.toList()
        pager.endFakeDrag()
        // At the halfway point the transformer has scaled the outgoing page to 0.85. The two pages
        // are shifted by equal and opposite amounts, within 0.01 px.
        assertEquals(0.85f, left.scaleX)
        assertEquals(-left.translationX, right.translationX, 0.01f)
    }

    @Test
    fun anEmptyLibraryShowsTheEmptyView() {
        // With sync off the library stays empty. This separate instance is closed by the test
        // itself, while the field's unlaunched screen is still closed by @After.
        val empty = MainScreen(sync = false)
        empty.launch()
        // The list loads asynchronously, so the test waits for the empty view to become visible
        // before checking that there are no rows.
        assertEquals(View.VISIBLE, empty.until({ empty.tab(0).requireView().findViewById<View>(R.id.emptyView).visibility }) { it == View.VISIBLE })
        assertEquals(0, empty.rows(empty.tab(0)).size)
        empty.close()
    }

    /**
     * This helper marks the one song titled "Open Sky" as downloaded before launch, opens the
     * songs tab (index 2), and waits until every track has a row. single throws if the title
     * matches no song or more than one.
     */
    private fun songsWithOpenSkyDownloaded(): List<View> {
        val lib = LocalLibrary(screen.app, screen.user)
        // runBlocking finishes the library update before launch, so the screen reads the changed
        // status.
        runBlocking { lib.status.updateSongDownloadStatus(lib.songs.getAll().single { it.title == "Open Sky" }.id, DOWNLOADED) }
        screen.launch().findViewById<ViewPager2>(R.id.viewpager).currentItem = 2
        return screen.until({ screen.rows(screen.tab(2)) }) { it.size == TRACKS.size }
    }

    @Test
    fun offlineOnlyDownloadedSongsArePlayable() {
        // Removing every network from the shadow connectivity manager makes the app see itself
        // offline. Only rows with an enabled title count as playable.
        shadowOf(screen.app.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        assertEquals(listOf("Open Sky"), songsWithOpenSkyDownloaded().filter { it.findViewById<View>(R.id.title).isEnabled }.map { it.findViewById<TextView>(R.id.title).text.toString() })
    }

    @Test
    fun downloadedOnlyListsOnlyDownloadedSongs() {
        songsWithOpenSkyDownloaded()
        // performIdentifierAction runs the drawer item as a tap would. The setting must be stored,
        // and the songs tab must narrow to the single downloaded song.
        screen.main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.downloaded_only, 0)
        assertTrue(screen.app.playbackSettings.isDownloadedOnly)
        assertEquals(listOf("Open Sky"), screen.until({ screen.texts(screen.tab(2)) }) { it.size == 1 })
    }

    @Test
    fun backClosesTheSheetThenTheDrawerWhichSyncsAndOpensSettingsAndThePrivacyPolicy() {
        val main = screen.launch()
        // The test expands the now-playing sheet and opens the start drawer without animation, so
        // both are open at once.
        val sheet = BottomSheetBehavior.from(main.findViewById<View>(R.id.bottom_sheet)).apply { state = BottomSheetBehavior.STATE_EXPANDED }
        val drawers = main.findViewById<DrawerLayout>(R.id.drawer_layout).apply { openDrawer(GravityCompat.START, false) }
        screen.until({ sheet.state }) { it == BottomSheetBehavior.STATE_EXPANDED }
        // The first back press collapses the sheet and leaves the drawer open.
        main.onBackPressed()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, screen.until({ sheet.state }) { it == BottomSheetBehavior.STATE_COLLAPSED })
        assertTrue(drawers.isDrawerOpen(GravityCompat.START))
        // The second back press closes the drawer, and the activity must not be finishing.
        main.onBackPressed()
        // Robolectric draws nothing, so the closing slide is moved on as drawing would (computeScroll).
        assertFalse(screen.until({ drawers.computeScroll(); drawers.isDrawerOpen(GravityCompat.START) }) { !it })
        assertFalse(main.isFinishing)
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // The recorded services are cleared so that single sees only the service started by the
        // sync action.
        shadowOf(screen.app).clearStartedServices()
        menu.performIdentifierAction(R.id.action_sync_now, 0)
        val sync = shadowOf(screen.app).allStartedServices.single { it.component!!.className == SyncService::class.java.name }
        // The sync service receives the shown user's uid under EXTRA_USER_ID.
        assertEquals(screen.user.uid, sync.getStringExtra("EXTRA_USER_ID"))
        menu.performIdentifierAction(R.id.nav_settings, 0)
        // nextStartedActivity takes the recorded intents in the order they were started, so
        // settings comes out before the privacy page.
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        menu.performIdentifierAction(R.id.privacy_policy, 0)
        val privacy = shadowOf(main).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, privacy.component!!.className)
        // The privacy activity is built from the captured intent, and its WebView must load the
        // privacy page bundled in the app's assets.
        val page = Robolectric.buildActivity(PrivacyActivity::class.java, privacy).setup().get().findViewById<WebView>(R.id.webView)
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).lastLoadedUrl)
        // The bundled page text is read directly and must contain the required service name.
        assertTrue(screen.app.assets.open("privacy_policy.html").reader().readText().contains("Firebase"))
    }
}
