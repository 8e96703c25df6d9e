package net.raltenix.airsonicplayer.ui.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.adapters.EpisodeListAdapter
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor
import net.raltenix.airsonicplayer.utils.InfoDialogFragment

/**
 * Lists a podcast's episodes; which podcast comes from the "MEDIA_ID" argument, so the fragment
 * cannot be shown without it.
 */
class PodcastEpisodesFragment(
    mediaBrowserProvider: javax.inject.Provider<MediaBrowserController>,
    connectivityMonitorProvider: javax.inject.Provider<ConnectivityMonitor>,
    viewModelFactory: ViewModelProvider.Factory,
    settings: PlaybackSettings,
    analytics: FirebaseAnalytics) :
    BaseMediaListFragment<EpisodeListAdapter.ViewHolder>(
        mediaBrowserProvider,
        connectivityMonitorProvider,
        viewModelFactory,
        settings,
        analytics) {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException, so
     * listAdapter and the observers depend on onCreate having run.
     */
    private lateinit var _listAdapter: EpisodeListAdapter

    /**
     * At most one dialog is shown, and the analytics event and download run in every case; the
     * Boolean is whatever download returns.
     */
    private fun downloadEpisode(episode: MediaItemData) : Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // No active network counts as not connected.
        val isConnected = activeNetwork?.isConnectedOrConnecting ?: false
        val isOnMobile = activeNetwork?.type == ConnectivityManager.TYPE_WIFI
        // This branch is checked first, so when settings.isDownloadOnWifiOnly is set and the active network is
        // not wifi, or there is none, this dialog wins over the no-internet one.
        if (settings.isDownloadOnWifiOnly && !isOnMobile) {
            InfoDialogFragment.newInstance(R.string.no_wifi_dialog_title, R.string.no_wifi_dialog_content)
                .show(childFragmentManager, "NOT_CONNECTED")
        } else if (!isConnected) {
            InfoDialogFragment.newInstance(R.string.no_internet_dialog_title, R.string.no_internet_dialog_content)
                .show(childFragmentManager, "NOT_CONNECTED")
        }
        // Downloads are tagged "episode", unlike "podcast_episode" for playback.
        analytics.logEvent("download_content", Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "episode")
        })
        return actionViewModel.download(episode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every row is rebound when the sheet state changes; using viewLifecycleOwner stops both
        // observers with the view.
        actionViewModel.bottomSheetState.observe(viewLifecycleOwner, {
            _listAdapter.notifyDataSetChanged()
        })
        listViewModel.connectivity.observe(viewLifecycleOwner, {
            _listAdapter.setNetworkState(it)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the container attaches the view itself.
        return inflater.inflate(R.layout.fragment_podcast_episodes, container, false)
    }

    /**
     * Throws if arguments are missing or MEDIA_ID is not a String.
     */
    override val mediaId: String get() = arguments!!["MEDIA_ID"] as String

    override val listAdapter: EpisodeListAdapter get() {
        return _listAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _listAdapter = EpisodeListAdapter(requireContext(), settings,
            {
                // The event is logged before playback is requested.
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "podcast_episode")
                })
                actionViewModel.playOrPause(it)
            },
            {
                // Returns downloadEpisode's result.
                downloadEpisode(it)
            },
            {actionViewModel.removeDownload(it)})
    }
}
