/*
 * Robolectric tests of the browse list adapters. They feed MediaItemData lists through the rows
 * helper, which binds one view per item by position. Each test then checks the text shown, the
 * enabled state under each connectivity state, and which callbacks taps and menu items reach.
 */
package net.raltenix.airsonicplayer.adapters

import android.app.Application
import android.media.MediaMetadata
import android.support.v4.media.MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor.ConnectivityState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.lang.reflect.Proxy

/** Settings with every flag off (downloads and streams allowed on any network). */
fun settingsAllOff(): PlaybackSettings = Proxy.newProxyInstance(PlaybackSettings::class.java.classLoader, arrayOf(PlaybackSettings::class.java)) { _, m, _ ->
    when (m.returnType) { java.lang.Boolean.TYPE -> false; LiveData::class.java -> MutableLiveData(false); else -> null } } as PlaybackSettings

/**
 * Extras go into the item's bundle, which is where the adapters read flags such as the download
 * status and the options menu.
 */
fun media(id: String, title: String, subtitle: String = "", playable: Boolean = true, vararg extras: Pair<String, Any?>) =
    MediaItemData(id, title, subtitle, null, 0, playable, bundleOf(*extras))

@RunWith(RobolectricTestRunner::class)
class BrowseAdaptersTest {
    private val context = ApplicationProvider.getApplicationContext<Application>().apply { setTheme(R.style.AppTheme) }

    // submitList is followed by direct createViewHolder and bindViewHolder calls with view type 0,
    // so no RecyclerView is needed. The views come back in item order.
    private fun <VH : RecyclerView.ViewHolder> rows(adapter: ListAdapter<MediaItemData, VH>, vararg items: MediaItemData): List<View> {
        adapter.submitList(items.toList())
        return items.indices.map { i -> adapter.createViewHolder(FrameLayout(context), 0).also { adapter.bindViewHolder(it, i) }.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun albumRowShowsTheAlbumAndHandsItsTapsToTheCallbacks() {
        val calls = mutableListOf<String>()
        // EXTRA_HAS_OPTIONS_MENU is set so that the more button is tapped on an item flagged as
        // having a menu.
        val album = media("meta://u@h/album/7", "First Light", "Alpha", true, "EXTRA_HAS_OPTIONS_MENU" to true)
        val row = rows(AlbumAdapter({ calls += "open ${it.title}" }, { calls += "play ${it.title}" },
            { calls += "download ${it.title}"; true }, { calls += "remove ${it.title}"; true }), album)[0]
        assertEquals("First Light", row.text(R.id.title))
        assertEquals("Alpha", row.text(R.id.subtitle))
        row.performClick()
        row.findViewById<View>(R.id.playAlbum).performClick()
        row.findViewById<View>(R.id.more).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        assertNull("an album not pinned offers no removal", menu.findItem(R.id.remove_download))
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(menu.findItem(R.id.download))
        // The remove callback never fires, and the three calls arrive in tap order.
        assertEquals(listOf("open First Light", "play First Light", "download First Light"), calls)
    }

    @Test
    fun offlineOnlyDownloadedSongsArePlayable() {
        val adapter = SongAdapter(context, settingsAllOff()) {}
        adapter.setConnectionState(ConnectivityState.Disconnected)
        // Only the second item carries a download status extra. While disconnected, that is the
        // only difference between the two rows.
        val (streamed, downloaded) = rows(adapter, media("s1", "Streamed"), media("s2", "Kept", "", true, EXTRA_DOWNLOAD_STATUS to 2L))
        assertFalse(streamed.findViewById<View>(R.id.title).isEnabled)
        assertTrue(downloaded.findViewById<View>(R.id.title).isEnabled)
        adapter.setConnectionState(ConnectivityState.Unmetered)
        // The same streamed item becomes enabled once the state is Unmetered.
        assertTrue(rows(adapter, media("s1", "Streamed"))[0].findViewById<View>(R.id.title).isEnabled)
    }

    @Test
    fun episodeRowShowsDurationAndDateAndGreysOutWhatTheServerCannotPlay() {
        val adapter = EpisodeListAdapter(context, settingsAllOff(), {}, { true }, { true })
        adapter.setNetworkState(ConnectivityState.Unmetered)
        val (ready, skipped) = rows(adapter,
            media("e1", "Pilot", "", true, MediaMetadataCompat.METADATA_KEY_DURATION to 125L, MediaMetadata.METADATA_KEY_DATE to "2020-03-01T10:00:00Z"),
            media("e2", "Lost", "", false))
        // A duration of 125 seconds renders as 02:05. The ISO date renders as "Mar 1, 2020",
        // joined to the duration with a bullet.
        assertEquals("02:05 • Mar 1, 2020", ready.text(R.id.subtitle))
        assertTrue(ready.findViewById<View>(R.id.title).isEnabled)
        // The item built with playable false is greyed out even on an unmetered network.
        assertFalse(skipped.findViewById<View>(R.id.title).isEnabled)
    }
}
