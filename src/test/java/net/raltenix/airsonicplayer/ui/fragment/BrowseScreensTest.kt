package net.raltenix.airsonicplayer.ui.fragment

import android.app.Application
import android.content.ComponentName
import android.media.MediaMetadata
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat.ItemCallback
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaBrowserCompat.SubscriptionCallback
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Provider
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.adapters.settingsAllOff
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.service.UserManager
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.ui.browse.MainActivityViewModel
import net.raltenix.airsonicplayer.ui.browse.MediaBrowserViewModel
import net.raltenix.airsonicplayer.ui.viewmodel.AppDependencies
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

typealias Screen = (Provider<MediaBrowserController>, Provider<ConnectivityMonitor>, ViewModelProvider.Factory, PlaybackSettings, FirebaseAnalytics) -> BaseMediaListFragment<*>

/** The graph's fragment destinations, only recorded: each screen is shown by the test itself. */
@Navigator.Name("fragment")
class RecordedNavigator : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(this)
    override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?) = destination
    override fun popBackStack() = true
}

fun entry(id: String, title: String, subtitle: String = "", playable: Boolean = false, vararg extras: Pair<String, Any?>) = MediaItem(
    MediaDescriptionCompat.Builder().setMediaId(id).setTitle(title).setSubtitle(subtitle).setIconUri(Uri.parse("art://$id"))
        .setExtras(bundleOf(*extras)).build(), if (playable) MediaItem.FLAG_PLAYABLE else MediaItem.FLAG_BROWSABLE)

/** Hosts the browse screens with their own view models; the items are what the media browser service hands over. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val settings = settingsAllOff()
    private val controllers = Provider { MediaBrowserController(app, ComponentName(app, "browser.Service")) }
    private val monitors = Provider { ConnectivityMonitor(app.getSystemService(ConnectivityManager::class.java)) }
    private val actions = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) = MainActivityViewModel(settings, controllers.get(),
            UserManager(java.lang.reflect.Proxy.newProxyInstance(app.classLoader, arrayOf(AppDependencies::class.java)) { _, _, _ -> null } as AppDependencies, mutableMapOf())) as T
    }
    private lateinit var nav: NavController

    init { shadowOf(app).declareComponentUnbindable(ComponentName(app, "browser.Service")) }

    private fun show(screen: Screen, mediaId: String, vararg children: MediaItem, header: MediaItem? = null, at: Int = 0): View {
        val build = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }
        val activity = build.setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        nav = NavController(activity).apply { navigatorProvider.addNavigator(RecordedNavigator()); setGraph(R.navigation.main_graph) }
        if (at != 0) nav.navigate(at, bundleOf("mediaId" to mediaId))
        Navigation.setViewNavController(container, nav)
        val fragment = screen(controllers, monitors, actions, settings, FirebaseAnalytics.getInstance(app))
        fragment.arguments = bundleOf("MEDIA_ID" to mediaId, "mediaId" to mediaId)
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        val model = BaseMediaListFragment::class.java.getDeclaredMethod("getListViewModel").apply { isAccessible = true }.invoke(fragment)
        fun <T> callback(name: String) = MediaBrowserViewModel::class.java.getDeclaredField(name).apply { isAccessible = true }.get(model) as T
        callback<SubscriptionCallback>("childrenCallback").onChildrenLoaded(mediaId, children.toList())
        header?.let { callback<ItemCallback>("itemCallback").onItemLoaded(it) }
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    private fun View.rows() = findViewById<RecyclerView>(R.id.list).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    private fun View.titles(id: Int = R.id.title) = rows().map { it.findViewById<TextView>(id).text.toString() }
    private fun tap(row: View) { row.performClick(); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun libraryTabsListTheLibraryAndOpenItsPages() {
        val artists = show(::ArtistsFragment, "meta://u@h/artists", entry("meta://u@h/artist/1", "Alpha Band"), entry("meta://u@h/artist/2", "Beta Singer"))
        assertEquals(listOf("Alpha Band", "Beta Singer"), artists.titles())
        tap(artists.rows()[1])
        assertEquals(R.id.navigation_artist, nav.currentDestination!!.id)
        assertEquals("meta://u@h/artist/2", nav.currentBackStackEntry!!.arguments!!.getString("mediaId"))
        val albums = show(::AlbumsFragment, "meta://u@h/albums", entry("meta://u@h/album/1", "First Light", "Alpha Band"), entry("meta://u@h/album/2", "Quiet Rooms", "Beta Singer"))
        assertEquals(listOf("First Light", "Quiet Rooms"), albums.titles())
        tap(albums.rows()[0])
        assertEquals(R.id.navigation_album, nav.currentDestination!!.id)
        assertEquals(listOf("Dawn", "Noon"), show(::SongsFragment, "meta://u@h/songs", entry("meta://u@h/song/1", "Dawn", "", true), entry("meta://u@h/song/2", "Noon", "", true)).titles())
        val playlists = show(::PlaylistsFragment, "meta://u@h/playlists", entry("meta://u@h/playlist/1", "Morning"), entry("meta://u@h/playlist/2", "Evening"))
        assertEquals(listOf("Morning", "Evening"), playlists.titles(R.id.name))
        tap(playlists.rows()[1])
        assertEquals(R.id.navigation_playlist, nav.currentDestination!!.id)
    }

    @Test
    fun pagesShowTheirHeaderAndTracksInOrder() {
        val artist = show(::ArtistDetailsFragment, "meta://u@h/artist/1", entry("meta://u@h/artist/1/album/1", "First Light"),
            entry("meta://u@h/artist/1/songs", "All songs"), header = entry("meta://u@h/artist/1", "Alpha Band"), at = R.id.navigation_artist)
        assertEquals("Alpha Band", artist.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("First Light", "All songs"), artist.titles())
        tap(artist.rows()[1])
        assertEquals(R.id.navigation_artist_songs, nav.currentDestination!!.id)
        val songs = listOf(entry("meta://u@h/artist/1/song/1", "Dawn", "", true), entry("meta://u@h/artist/1/song/2", "Dusk", "", true))
        assertEquals(listOf("Dawn", "Dusk"), show(::ArtistSongsFragment, "meta://u@h/artist/1/songs", *songs.toTypedArray()).titles())
        val album = show(::AlbumDetailsFragment, "meta://u@h/album/1", *songs.toTypedArray(), header = entry("meta://u@h/album/1", "First Light", "Alpha Band"))
        assertEquals("Alpha Band", album.findViewById<Toolbar>(R.id.toolbar).subtitle)
        assertEquals(listOf("Dawn", "Dusk"), album.titles())
        assertEquals(listOf("Dusk", "Dawn"), show(::PlaylistDetailsFragment, "meta://u@h/playlist/2", *songs.reversed().toTypedArray()).titles())
    }

    @Test
    fun podcastsListEpisodesWithDatesAndChannels() {
        val date = MediaMetadata.METADATA_KEY_DATE
        val episodes = show(::PodcastEpisodesFragment, "meta://u@h/podcast_episodes",
            entry("meta://u@h/podcast_episode/1", "Pilot", "", true, date to "2020-03-01T10:00:00Z"),
            entry("meta://u@h/podcast_episode/2", "Lost", "", false, date to "2020-04-02T10:00:00Z"))
        assertEquals(listOf("Pilot", "Lost"), episodes.titles())
        assertEquals(listOf("Mar 1, 2020", "Apr 2, 2020"), episodes.rows().map { it.findViewById<TextView>(R.id.subtitle).text.toString() })
        assertEquals(listOf(false), episodes.rows().drop(1).map { it.findViewById<View>(R.id.title).isEnabled })
        val channels = show(::PodcastChannelsFragment, "meta://u@h/podcast_channels", entry("meta://u@h/podcast_channel/1", "Talk"), entry("meta://u@h/podcast_channel/2", "News"), at = R.id.navigation_podcasts)
        assertEquals(listOf("Talk", "News"), channels.titles())
        tap(channels.rows()[0])
        assertEquals(R.id.navigation_podcast_channel, nav.currentDestination!!.id)
        assertEquals(listOf("Pilot"), show(::PodcastChannelDetailsFragment, "meta://u@h/podcast_channel/1",
            entry("meta://u@h/podcast_channel/1/podcast_episode/1", "Pilot", "", true), header = entry("meta://u@h/podcast_channel/1", "Talk")).titles())
    }

    @Test
    fun anEmptyLibraryShowsTheEmptyView() {
        val view = show(::ArtistsFragment, "meta://u@h/artists")
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(0, view.rows().size)
    }

    @Test
    fun offlineOnlyDownloadedSongsArePlayable() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        val view = show(::SongsFragment, "meta://u@h/songs", entry("meta://u@h/song/1", "Dawn", "", true),
            entry("meta://u@h/song/2", "Noon", "", true, EXTRA_DOWNLOAD_STATUS to 2L))
        assertEquals(listOf(false, true), view.rows().map { it.findViewById<View>(R.id.title).isEnabled })
    }
}
