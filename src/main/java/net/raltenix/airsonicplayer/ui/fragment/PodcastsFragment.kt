/*
 * Hosts the podcast section as two swipeable tabs, episodes and channels, under a toolbar that
 * carries the drawer, navigation and a cast button. onCreate installs the injected FragmentFactory
 * on the child fragment manager. The pager adapter then builds each tab's fragment through that
 * factory, using the class name stored in PodcastsTab. Each tab fragment gets a "MEDIA_ID"
 * argument derived from the user id in the activity intent. The cast button's availability is
 * decided each time by reading the current purchases from BillingClientLifecycle.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.Purchase
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.auto.MetaUriBuilder.INSTANCE as MetaUriBuilder
import net.raltenix.airsonicplayer.billing.BillingClientLifecycle
import net.raltenix.airsonicplayer.media.ZoomPageTransformer
import net.raltenix.airsonicplayer.ui.cast.MediaRouteActionProvider

class PodcastsFragment @Inject constructor(private val fragmentFactory: FragmentFactory,
                                           private val billingClientLifecycle: BillingClientLifecycle
): Fragment() {

    /**
     * Read once, on first use, from the host activity's intent. The !! throws if "ARG_USER_ID" is
     * absent. NONE skips locking, so this must only be touched from the main thread.
     */
    private val userId: String by lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().intent.getStringExtra("ARG_USER_ID")!!
    }

    /**
     * Pages come from the tabs list in order, so a page position is also the index into
     * PodcastsTab for titles and fragments.
     */
    private inner class PodcastsPagerAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {

        val tabs = listOf(
            PodcastsTab.ALL_EPISODES,
            PodcastsTab.CHANNELS
        )
        override fun getItemCount(): Int = tabs.size

        override fun createFragment(position: Int): Fragment {
            // Instantiating by class name through the injected factory lets tab fragments that
            // take constructor arguments be created.
            val fragmentInstance = fragmentFactory.instantiate(requireActivity().classLoader, tabs[position].className)
            fragmentInstance.arguments = Bundle().apply {
                // The tab's transform turns the user id into the media id that the child reads as
                // "MEDIA_ID".
                putString("MEDIA_ID", tabs[position].transform(userId))
            }
            return fragmentInstance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FragmentStateAdapter adds its pages to this fragment's child manager, so this factory is
        // the one used to build them.
        childFragmentManager.fragmentFactory = fragmentFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_podcasts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.inflateMenu(R.menu.base_toolbar)
        // The cast action provider is looked up from the menu just inflated, so the inflate must
        // come first.
        val mediaRouteMenuItem = toolbar.menu.findItem(R.id.media_route_menu_item)
        val mediaRouteActionProvider =
            MenuItemCompat.getActionProvider(mediaRouteMenuItem) as MediaRouteActionProvider
        // Casting is allowed only with the purchased "premium" product.
        mediaRouteActionProvider.setChromeCastAllowed {
            // runBlocking waits on the calling thread until the purchases flow emits its first
            // list.
            runBlocking {
                val purchases = billingClientLifecycle.purchases.first()
                // Only the first purchase whose SKUs include "premium" is checked. An empty list,
                // or no match, gives null, which compares false and so disallows casting.
                purchases.firstOrNull { it.skus.contains("premium") }?.purchaseState == Purchase.PurchaseState.PURCHASED
            }
        }
        // Binds the system cast button to the same menu item as the action provider above.
        CastButtonFactory.setUpMediaRouteButton(requireContext(), toolbar.menu, R.id.media_route_menu_item)

        val adapter = PodcastsPagerAdapter(this)
        val viewPager: ViewPager2 = view.findViewById(R.id.viewpager)
        viewPager.adapter = adapter
        viewPager.setPageTransformer(ZoomPageTransformer())
        val tabLayout: TabLayout = view.findViewById(R.id.tabs)
        // Tab titles are read from the adapter's tabs by position. attach() links the tab strip
        // and the pager so selecting one moves the other.
        TabLayoutMediator(tabLayout, viewPager){ tab, position ->
            tab.text = getString(adapter.tabs[position].titleRes)
        }.attach()
    }

    private fun setupToolbar(view: View) {
        // Both ids are top-level destinations, so the toolbar shows the drawer toggle rather than
        // an up arrow on either screen.
        val topLevelDestinationIds = setOf(R.id.navigation_music_library, R.id.navigation_podcasts)
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds)
            .apply { setOpenableLayout(requireActivity().findViewById<DrawerLayout>(R.id.drawer_layout)) }
            .build()
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        NavigationUI.setupWithNavController(toolbar, findNavController(), appBarConfiguration)
    }

    /**
     * Each constant pairs a tab title, the fragment class to build and the function that maps the
     * user id to that tab's media id.
     */
    private enum class PodcastsTab(@StringRes val titleRes: Int,
                                  val className: String,
                                  val transform: (String) -> String
    ) {
        ALL_EPISODES(
            R.string.podcast_episodes_tab,
            PodcastEpisodesFragment::class.java.name,
            MetaUriBuilder::podcastEpisodesUri
        ),
        CHANNELS(
            R.string.podcast_channels_tab,
            PodcastChannelsFragment::class.java.name,
            MetaUriBuilder::podcastChannelsUri)
    }
}
