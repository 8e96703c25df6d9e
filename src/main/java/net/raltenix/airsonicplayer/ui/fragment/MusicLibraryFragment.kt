/*
 * Hosts the music library screen: a toolbar wired to the navigation drawer with a cast button, and
 * a ViewPager2 of four tabs. Tab pages are built by class name through the injected
 * FragmentFactory, and each receives a MEDIA_ID that the tab's mapper derives from the user id in
 * the activity intent. The tab titles come from the same tabs list as the pages, so title and page
 * positions always match. Whether casting is offered is decided by a lambda that blocks until the
 * billing lifecycle emits its first purchase list.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.customview.widget.Openable
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.auto.MetaUriBuilder.INSTANCE as MetaUriBuilder
import net.raltenix.airsonicplayer.billing.BillingClientLifecycle
import net.raltenix.airsonicplayer.media.ZoomPageTransformer
import net.raltenix.airsonicplayer.ui.cast.MediaRouteActionProvider

class MusicLibraryFragment(
    private val fragmentFactory: FragmentFactory,
    private val billingLifecycle: BillingClientLifecycle
) : Fragment() {

    /**
     * This is read once, on first use in createFragment; if the intent lacks the ARG_USER_ID
     * extra, !! throws NullPointerException.
     */
    private val userId: String by lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().intent.getStringExtra("ARG_USER_ID")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_music_library, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Child fragments, including the pager's tab pages, are then created through the injected
        // factory, which lets them take constructor parameters.
        childFragmentManager.setFragmentFactory(fragmentFactory)
    }

    private fun setupNavigation(view: View) {
        // Both listed destinations count as top-level, so the toolbar shows the drawer icon there
        // instead of an up arrow; the activity's drawer_layout must implement Openable or the cast
        // throws ClassCastException.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_music_library,
                R.id.navigation_podcasts
            )
        ).apply {
            setOpenableLayout(requireActivity().findViewById<View>(R.id.drawer_layout) as Openable)
        }.build()
        view.findViewById<Toolbar>(R.id.toolbar).setupWithNavController(
            findNavController(),
            appBarConfiguration
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavigation(view)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.base_toolbar)
        // The action provider must be a MediaRouteActionProvider. Each call of the lambda blocks
        // the calling thread on the first emitted purchase list; if no purchase has a "premium"
        // sku, the safe call yields null and the check is false.
        with(MenuItemCompat.getActionProvider(toolbar.menu.findItem(R.id.media_route_menu_item))) {
            // Casting is allowed only when the "premium" purchase is in purchased state
            (this as MediaRouteActionProvider).chromeCastAllowed = {
                runBlocking {
                    billingLifecycle.purchases.first().firstOrNull {
                        it.skus.contains("premium")
                    }?.purchaseState == 1
                }
            }
        }
        CastButtonFactory.setUpMediaRouteButton(
            requireContext(), toolbar.menu, R.id.media_route_menu_item
        )
        val tabsAdapter = TabsAdapter(this)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewpager).apply {
            adapter = tabsAdapter
            setPageTransformer(ZoomPageTransformer())
        }

        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
        // For each tab at position p, the title is taken from tabsAdapter.tabs[p], and attach()
        // keeps the tab strip and pager in sync.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(getString(tabsAdapter.tabs[position].titleRes))
        }.attach()
    }

    /**
     * Each entry pairs a title string, the class name handed to the fragment factory, and a mapper
     * that turns the user id into that tab's media id.
     */
    private enum class Tab(
        val titleRes: Int,
        val className: String,
        val mapper: (String) -> String
    ) {
        ARTISTS(R.string.artists, ArtistsFragment::class.java.name, { MetaUriBuilder.artistsUri(it) }),
        ALBUMS(R.string.albums, AlbumsFragment::class.java.name, { MetaUriBuilder.albumsUri(it) }),
        SONGS(R.string.songs, SongsFragment::class.java.name, { MetaUriBuilder.songsUri(it) }),
        PLAYLISTS(R.string.playlists, PlaylistsFragment::class.java.name, { MetaUriBuilder.playlistsUri(it) })
    }

    private inner class TabsAdapter(fragment: Fragment) : FragmentStateAdapter(
        fragment
    ) {
        /**
         * The list order fixes the pager positions 0 to 3.
         */
        val tabs = listOf(
            Tab.ARTISTS,
            Tab.ALBUMS,
            Tab.SONGS,
            Tab.PLAYLISTS
        )

        override fun getItemCount() = tabs.size

        /**
         * For example, position 1 is ALBUMS, so AlbumsFragment is instantiated and gets MEDIA_ID
         * set to MetaUriBuilder.albumsUri(userId).
         */
        override fun createFragment(position: Int): Fragment =
            fragmentFactory.instantiate(requireActivity().classLoader, tabs[position].className).apply {
                setArguments(Bundle().apply {
                    putString("MEDIA_ID", tabs[position].mapper(userId))
                })
            }
    }
}
