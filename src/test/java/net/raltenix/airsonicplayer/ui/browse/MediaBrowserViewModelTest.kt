/*
 * Two Robolectric tests. The first builds MediaBrowserViewModel through its Factory, with a
 * MediaBrowserController aimed at a service that cannot be bound. Children are fed straight into
 * the model's private subscription callback by reflection. Metadata and playback state are then
 * pushed through the controller's observable values, and the Showing rows are checked. The main
 * looper is idled after each step, so posted updates land before the test reads them. The second
 * test checks ConnectivityMonitor when a cellular network appears while an unmetered wifi is up.
 */
package net.raltenix.airsonicplayer.ui.browse

import android.app.Application
import android.content.ComponentName
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaBrowserCompat.SubscriptionCallback
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.test.core.app.ApplicationProvider
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class MediaBrowserViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun listsTheServicesChildrenAndMarksTheOneThatPlays() {
        // Declaring the component unbindable makes binding fail, so no service is needed and the
        // controller never connects.
        val service = ComponentName(app, "browser.Service").also { shadowOf(app).declareComponentUnbindable(it) }
        val controller = MediaBrowserController(app, service)
        // The Factory takes the parent media id, along with functions that supply the controller
        // and a connectivity monitor.
        val model = MediaBrowserViewModel.Factory("meta://u@h/songs", { controller }, { ConnectivityMonitor(app.getSystemService(ConnectivityManager::class.java)) })
            .create(MediaBrowserViewModel::class.java)
        val children = listOf("1" to "Dawn", "2" to "Noon").map { (id, title) ->
            MediaItem(MediaDescriptionCompat.Builder().setMediaId("meta://u@h/song/$id").setTitle(title).setSubtitle("Alpha Band")
                .setIconUri(Uri.parse("art://$id")).build(), MediaItem.FLAG_PLAYABLE)
        }
        (MediaBrowserViewModel::class.java.getDeclaredField("childrenCallback").apply { isAccessible = true }.get(model) as SubscriptionCallback)
            .onChildrenLoaded("meta://u@h/songs", children)
        shadowOf(Looper.getMainLooper()).idle()
        // Metadata naming song 2 plus a PLAYING state make song 2 the item now playing.
        controller.metadata.value = MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "meta://u@h/song/2").build()
        controller.playbackState.value = PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = (model.state.value as MediaBrowserViewModel.ViewState.Showing).data
        // Only the playing row gets the equalizer icon, and every other row gets 0, which means no
        // icon.
        assertEquals(listOf("Dawn" to 0, "Noon" to R.drawable.ic_equalizer_white_36dp), rows.map { it.title to it.playbackRes })
        // The first row keeps the item's id, title, subtitle and icon URI unchanged.
        assertEquals(MediaItemData("meta://u@h/song/1", "Dawn", "Alpha Band", Uri.parse("art://1"), 0, true, null), rows[0])
    }

    @Test
    fun aMobileNetworkThatComesUpBesideWifiLeavesTheConnectionUnmetered() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // This relies on the shadow manager holding exactly one wifi network and one cellular
        // network. single throws if either is missing or duplicated.
        val (wifi, mobile) = listOf(TRANSPORT_WIFI, TRANSPORT_CELLULAR).map { t -> manager.allNetworks.single { manager.getNetworkCapabilities(it)!!.hasTransport(t) } }
        shadowOf(manager).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The wifi network is marked connected and given the NOT_METERED capability, so it is the
        // unmetered connection the monitor should report.
        shadowOf(manager).setNetworkCapabilities(wifi, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(TRANSPORT_WIFI); shadowOf(it).addCapability(NET_CAPABILITY_NOT_METERED) })
        val monitor = ConnectivityMonitor(manager).apply { startMonitoringConnectivity() }
        // Every callback the monitor registered hears that cellular is available. Because wifi is
        // still up, the state must stay Unmetered rather than become metered.
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(mobile) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectivityMonitor.ConnectivityState.Unmetered, monitor.getState().value)
    }
}
