/*
 * Drives the main screen through MainScreen with sync off, so each test chooses when a sync runs.
 * It checks three gates: the drawer's buy entry, the sync's download of a pinned album, and the
 * cast button. Premium is given through handPremiumTo on the screen's billing repository rather
 * than through a real purchase. Downloads are counted from the service start intents Robolectric
 * records.
 */
package net.raltenix.airsonicplayer.billing

import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.material.navigation.NavigationView
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.download.AirsonicDownloadService
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import net.raltenix.airsonicplayer.testing.MainScreen
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.FIRST_LIGHT
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.TRACKS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.widget.Toolbar
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import net.raltenix.airsonicplayer.testing.ShadowCastFramework
import org.robolectric.annotation.Config
import java.io.File

/** The premium gates of the main screen and of the sync, unpaid as the app starts, then with premium handed in by the test. */
@RunWith(RobolectricTestRunner::class)
class PremiumGatesTest {
    private val screen = MainScreen(sync = false)

    /**
     * Closing the screen after each test keeps one test's activity from affecting the next.
     */
    @After fun close() = screen.close()

    /** Pins First Light for the user in the download tracker's own file, turns on auto-download of pinned items and opens the main screen. */
    private fun pinnedAlbumAndMainScreen(): Int {
        // Reads the server's album list as XML, keeps the single album element named First Light
        // and takes its id attribute. The leading space in the id pattern keeps it from matching
        // attributes like artistId. single fails the test unless exactly one album matches.
        val album = Regex("<album [^>]*>").findAll(SubsonicStandIn.get().rest("getAlbumList2", "type", "alphabeticalByName"))
            .map { it.value }.single { "name=\"$FIRST_LIGHT\"" in it }.let { Regex(" id=\"([^\"]+)\"").find(it)!!.groupValues[1] }
        // getExternalFilesDir can return null, so the file falls back to filesDir. The JSON maps
        // the user's uid to the pinned album ids.
        File(screen.app.getExternalFilesDir(null) ?: screen.app.filesDir, "pinned_albums").writeText("""{"${screen.user.uid}":["$album"]}""")
        // commit writes synchronously, so the preference is set before the screen launches and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(screen.app).edit().putBoolean("AUTO_DOWNLOAD_PINNED", true).commit()
        screen.launch()
        // The expected download count is the number of server tracks whose entry contains the
        // album's name.
        return TRACKS.count { it.contains(FIRST_LIGHT) }
    }

    private fun downloadsAfterASync(): Int {
        screen.sync()
        // Counts only intents aimed at AirsonicDownloadService with the add-download action, so
        // other services the sync starts are ignored. The count covers every service started so
        // far.
        return shadowOf(screen.app).allStartedServices.count {
            it.component?.className == AirsonicDownloadService::class.java.name && it.action == DownloadService.ACTION_ADD_DOWNLOAD
        }
    }

    @Test
    fun unpaidTheBuyFlowIsRefusedAndTheSyncDownloadsNothing() {
        pinnedAlbumAndMainScreen()
        val billing = screen.main.billingRepository
        billing.onSkuDetailsResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            mutableListOf(SkuDetails("""{"productId":"premium","type":"inapp","price":"2 €"}""")))
        val drawer = screen.main.findViewById<NavigationView>(R.id.nav_view)
        // performIdentifierAction runs the drawer's buy entry as a tap would.
        drawer.menu.performIdentifierAction(R.id.buy_premium, 0)
        screen.idle()
        // Without a connected billing service the buy flow fails, so the purchases-updated log
        // carries a failing code and the drawer keeps its buy entry.
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").any { it.msg.startsWith("purchases updated: -1") })
        assertNotNull("still the free drawer", drawer.menu.findItem(R.id.buy_premium))
        // Unpaid, the sync queues no download even though auto-download of pinned items is on.
        assertEquals(0, downloadsAfterASync())
    }

    @Test
    fun premiumIsAcknowledgedAndTheSyncDownloadsThePinnedAlbum() {
        val tracks = pinnedAlbumAndMainScreen()
        // acknowledged = false leaves the handed-in purchase needing acknowledgement, so the
        // repository is expected to attempt it and log the result for token t.
        screen.handPremiumTo(screen.main.billingRepository, acknowledged = false)
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").any { it.msg.startsWith("acknowledge t: -1") })
        // Paid, the sync starts one add-download per track of the pinned album.
        assertEquals(tracks, downloadsAfterASync())
    }

    /**
     * The cast shadows let the media route button and its sessions be built under Robolectric.
     */
    @Test
    @Config(shadows = [ShadowCastFramework::class, ShadowCastFramework.Sessions::class])
    fun theCastButtonRefusesUntilPremiumIsHandedInThenOpensTheRouteChooser() {
        screen.launch()
        val toolbar = screen.screen().requireView().findViewById<Toolbar>(R.id.toolbar)
        val button = toolbar.menu.findItem(R.id.media_route_menu_item).actionView!!
        // This is the tag the media route button gives its chooser dialog fragment.
        val chooser = { screen.main.supportFragmentManager.findFragmentByTag("android.support.v7.mediarouter:MediaRouteChooserDialogFragment") }
        // Unpaid, the click is expected to report not handled, show the premium-only toast and
        // open no chooser.
        assertFalse(button.performClick())
        screen.idle()
        assertEquals(screen.app.getString(R.string.premium_only_feature), ShadowToast.getTextOfLatestToast())
        assertNull(chooser())
        screen.handPremiumTo(screen.main.billingRepository)
        assertTrue(button.performClick())
        screen.idle()
        // Still one toast: the paid click opens the chooser and shows no new toast.
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(chooser() is MediaRouteChooserDialogFragment)
    }
}
