/*
 * Shows the playlist list through BaseMediaListFragment and adds download handling alongside
 * playback. The adapter receives callbacks for selecting, playing, downloading and removing a
 * download. Selecting a playlist logs analytics and navigates to it. A download request first
 * checks the active network against the settings, may show an informational dialog, then logs the
 * event and hands the item to the activity's view model.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkInfo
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
import net.raltenix.airsonicplayer.adapters.PlaylistAdapter
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor
import net.raltenix.airsonicplayer.utils.InfoDialogFragment

/**
 * The fragment responsible for displaying the top-level list of [MediaItemData] which correspond to
 * playlists.
 * */
class PlaylistsFragment(repositoryProvider: Provider<MediaBrowserController>,
                        connectivityMonitorProvider: Provider<ConnectivityMonitor>, viewModelFactory: ViewModelProvider.Factory,
                        settings: PlaybackSettings, analytics: FirebaseAnalytics
) :
    BaseMediaListFragment<PlaylistAdapter.PlaylistViewHolder>(repositoryProvider, connectivityMonitorProvider, viewModelFactory, settings, analytics)
{
    /**
     * Same contract as the other lists: the arguments need a String under MEDIA_ID, or this access
     * throws.
     */
    override val mediaId: String
        get() = arguments!!.get("MEDIA_ID") as String
    private lateinit var _listAdapter: PlaylistAdapter
    override val listAdapter: PlaylistAdapter
        get() = _listAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireContext() works here because onCreate runs after the fragment is attached.
        _listAdapter = PlaylistAdapter(
                requireContext(),
                ::onPlaylistSelected,
                { actionViewModel.playOrPause(it) },
                ::downloadPlaylist,
                { actionViewModel.removeDownload(it) }
        )

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_playlists, container, false)
    }

    /**
     * Returns whatever actionViewModel.download reports for the item, and the adapter receives
     * that value through its callback.
     */
    private fun downloadPlaylist(item: MediaItemData) : Boolean {

        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo counts as both not connected and not Wi-Fi.
        var networkInfo: NetworkInfo? = cm.activeNetworkInfo
        val connected = networkInfo?.isConnectedOrConnecting ?: false
        // For example, a connected mobile network gives connected true and isWifi false. With
        // isDownloadOnWifiOnly set, that case shows the Wi-Fi dialog.
        val isWifi = networkInfo?.type == TYPE_WIFI

        // The Wi-Fi dialog takes precedence: with settings.isDownloadOnWifiOnly set and no Wi-Fi, it shows
        // even when another network is connected. Both dialogs use the tag NOT_CONNECTED.
        if (settings.isDownloadOnWifiOnly && !isWifi) {
            InfoDialogFragment.newInstance(R.string.no_wifi_dialog_title, R.string.no_wifi_dialog_content)
                .show(childFragmentManager, "NOT_CONNECTED")
        } else if (!connected) {
            InfoDialogFragment.newInstance(R.string.no_internet_dialog_title, R.string.no_internet_dialog_content)
                .show(childFragmentManager, "NOT_CONNECTED")
        }

        // Neither dialog branch returns, so this event is logged and download is called whatever
        // the network state.
        analytics.logEvent("download_content", Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "playlist")
        })

        return actionViewModel.download(item)

    }

    private fun onPlaylistSelected(item: MediaItemData) {

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "playlist")
        })

        // This uses an action from MusicLibraryFragmentDirections, so the current destination must
        // define it or navigate throws.
        findNavController().navigate(
                MusicLibraryFragmentDirections.actionMusicLibraryToPlaylist(item.mediaId)
        )
    }


}
