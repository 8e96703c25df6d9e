/*
 * Shows a podcast channel's episodes under a header with the channel's art, title, subtitle and a
 * play button, on top of BaseMediaListFragment. The episode adapter is built in onCreate with
 * three row callbacks, for play or pause, download through downloadEpisode, and removing a
 * download, and each one delegates to actionViewModel. downloadEpisode reads the active network
 * through ConnectivityManager, may show one info dialog, logs an analytics event and then asks the
 * view model for the download. onViewCreated ties the toolbar to navigation and observes
 * bottom-sheet state, the channel item and connectivity for the view's lifetime, and onDestroyView
 * drops the header views.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import javax.inject.Provider
import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.adapters.EpisodeDetailsAdapter
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor
import net.raltenix.airsonicplayer.utils.InfoDialogFragment

class PodcastChannelDetailsFragment @Inject constructor(mediaBrowserProvider: Provider<MediaBrowserController>, connectivityMonitorProvider: Provider<ConnectivityMonitor>, viewModelFactory: ViewModelProvider.Factory, playbackSettings: PlaybackSettings, analytics: FirebaseAnalytics) :
        BaseMediaListFragment<EpisodeDetailsAdapter.ViewHolder>(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactory, playbackSettings, analytics)  {
    private val navArgs by navArgs<PodcastChannelDetailsFragmentArgs>()
    private lateinit var _listAdapter: EpisodeDetailsAdapter
    /**
     * Set only while a view exists; cleared in onDestroyView.
     */
    private var headerViews: HeaderViews? = null
    override val mediaId get() = navArgs.mediaId

    override val listAdapter: EpisodeDetailsAdapter get() =
            _listAdapter


    // Warns when offline or off Wi-Fi in Wi-Fi-only mode, then requests the download anyway.
    private fun downloadEpisode(item: MediaItemData): Boolean {
        val connectivityManager =
                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A network that is still connecting counts as connected, and a null activeNetwork gives
        // false.
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true
        // With no active network this is also false, so being offline fails the Wi-Fi test too.
        val isWifi: Boolean = activeNetwork?.type == ConnectivityManager.TYPE_WIFI
    // The Wi-Fi-only check runs first, so at most one dialog appears: with Wi-Fi-only on and no
    // network at all, the Wi-Fi dialog is shown instead of the no-internet one.
    if (settings.isDownloadOnWifiOnly && !isWifi) {
        InfoDialogFragment.newInstance(R.string.no_wifi_dialog_title,
                R.string.no_wifi_dialog_content).show(parentFragmentManager, "NOT_CONNECTED")
    } else if (!isConnected) {
        // Uses the same "NOT_CONNECTED" tag as the Wi-Fi dialog.
        InfoDialogFragment.newInstance(R.string.no_internet_dialog_title,
                R.string.no_internet_dialog_content).show(parentFragmentManager, "NOT_CONNECTED")
    }
        analytics.logEvent("download_content", Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "episode")
        })
        // The view model's Boolean result is returned to the adapter as the download callback's
        // result.
        return actionViewModel.download(item)
}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three lambdas are passed by position: play or pause, then download, then remove
        // download.
        _listAdapter = EpisodeDetailsAdapter(requireContext(), settings,{
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "podcast_episode")
                })
                actionViewModel.playOrPause(it)
            }, ::downloadEpisode, {
               actionViewModel.removeDownload(it)
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_podcast_channel_details, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        headerViews = null
    }
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerViews = HeaderViews(view).apply {

        toolbar.setupWithNavController(findNavController())
    }
        // Any change to the bottom-sheet state rebinds every episode row.
        actionViewModel.bottomSheetState.observe(viewLifecycleOwner, Observer { listAdapter.notifyDataSetChanged() })
        listViewModel.items.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                headerViews?.apply {
                    toolbar.title = it.title
                    // Unlike the playlist header, the toolbar here also shows the channel's
                    // subtitle.
                    toolbar.subtitle = it.subtitle
                    GlideHelper.getRequestManager(artView).load(it.imageUri).placeholder(R.drawable.placeholder_image).into(artView)
                    // Replaced on each emission, so the button acts on the latest channel item.
                    playButton.setOnClickListener { _ -> actionViewModel.playOrPause(it) }
                }
            }
        })
        listViewModel.connectivity.observe(viewLifecycleOwner, Observer {
            // Connectivity reaches this adapter through setNetworkState.
            listAdapter.setNetworkState(it)
        })

}

    /**
     * Finds the channel-specific art and play views plus the shared toolbar id, once per view.
     */
    private class HeaderViews(view: View) {
        val artView: ImageView = view.findViewById(R.id.channelArt)
        val playButton: View = view.findViewById(R.id.playChannel)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    }
}
