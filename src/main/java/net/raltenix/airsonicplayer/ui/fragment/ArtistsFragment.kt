/*
 * Shows the artist list provided by BaseMediaListFragment and responds to taps on it. onCreate
 * builds the adapter with two callbacks, and the base class binds that adapter and fills it from
 * view-model data. A selected artist is logged to analytics and then opened through the navigation
 * graph.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Provider
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.adapters.ArtistAdapter
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

/**
 * The fragment responsible for displaying the top-level collection of [MediaItemData], labeled
 * "Artists" in the UI.
 * */
class ArtistsFragment(repositoryProvider: Provider<MediaBrowserController>,
                      connectivityMonitorProvider: Provider<ConnectivityMonitor>, viewModelFactory: ViewModelProvider.Factory,
                      settings: PlaybackSettings, analytics: FirebaseAnalytics
    ) :
    BaseMediaListFragment<ArtistAdapter.ArtistViewHolder>(repositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics)
{
    /**
     * This is read on each access. The arguments must hold a String under MEDIA_ID, otherwise the
     * !! or the cast throws.
     */
    override val mediaId: String
        get() = arguments!!.get("MEDIA_ID") as String
    private lateinit var _listAdapter: ArtistAdapter
    override val listAdapter: ArtistAdapter
        get() = _listAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is built here so it exists before BaseMediaListFragment.onViewCreated reads
        // listAdapter. Reading it any earlier throws, because the field is lateinit.
        _listAdapter = ArtistAdapter(
                ::onArtistSelected,
                { actionViewModel.playOrPause(it) }
        )

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_artists, container, false)
    }

    private fun onArtistSelected(item: MediaItemData) {

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "artist")
        })

        // The item's mediaId is passed as the argument. navigate throws if the current destination
        // does not define actionMusicLibraryToArtist.
        findNavController().navigate(
                MusicLibraryFragmentDirections.actionMusicLibraryToArtist(item.mediaId)
        )
    }


}
