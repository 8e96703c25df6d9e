/*
 * Shows the podcast channel list through BaseMediaListFragment. onCreate builds the adapter with a
 * selection callback and a play-or-pause callback. A selected channel is logged to analytics as
 * podcast_channel and then opened through a navigation action.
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
import net.raltenix.airsonicplayer.adapters.PodcastChannelAdapter
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

/**
 * The fragment responsible for displaying the top-level list of [MediaItemData] which correspond to
 * podcast channels.
 * */
class PodcastChannelsFragment(repositoryProvider: Provider<MediaBrowserController>,
                              connectivityMonitorProvider: Provider<ConnectivityMonitor>, viewModelFactory: ViewModelProvider.Factory,
                              settings: PlaybackSettings, analytics: FirebaseAnalytics
) :
    BaseMediaListFragment<PodcastChannelAdapter.PodcastChannelViewHolder>(repositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics)
{
    /**
     * This is read on each access. It needs a String under MEDIA_ID in the arguments, otherwise it
     * throws.
     */
    override val mediaId: String
        get() = arguments!!.get("MEDIA_ID") as String
    private lateinit var _listAdapter: PodcastChannelAdapter
    override val listAdapter: PodcastChannelAdapter
        get() = _listAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned here, before the base class reads listAdapter in onViewCreated, because
        // the field is lateinit.
        _listAdapter = PodcastChannelAdapter(
        ::onPlaylistSelected,
        { actionViewModel.playOrPause(it) }
        )

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_channels, container, false)
    }

    /**
     * Logs the selection, then navigates with the item's mediaId as the argument.
     */
    private fun onPlaylistSelected(item: MediaItemData) {

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "podcast_channel")
        })

        // navigate throws if actionToPodcastChannel cannot be resolved from the current
        // destination.
        findNavController().navigate(
            NavigationDirections.actionToPodcastChannel(item.mediaId)
        )
    }


}
