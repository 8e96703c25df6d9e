/*
 * Shows an album list inside the music library and turns row actions into navigation, playback and
 * download requests. The shared list, view-model, settings and analytics plumbing comes from
 * BaseMediaListFragment. This class supplies the album adapter, the media id to browse and the
 * layout. The adapter must be built in onCreate before anything reads listAdapter, and each of its
 * four callbacks routes through actionViewModel or the navigation controller.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import javax.inject.Provider
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.adapters.AlbumAdapter
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor
import net.raltenix.airsonicplayer.utils.InfoDialogFragment

class AlbumsFragment @Inject constructor(mediaBrowserProvider: Provider<MediaBrowserController>,
                                         connectivityMonitorProvider: Provider<ConnectivityMonitor>,
                                         viewModelFactory: ViewModelProvider.Factory,
                                         playbackSettings: PlaybackSettings,
                                         analytics: FirebaseAnalytics
) : BaseMediaListFragment<AlbumAdapter.AlbumViewHolder>(
    mediaBrowserProvider,
    connectivityMonitorProvider,
    viewModelFactory,
    playbackSettings,
    analytics
) {

    /**
     * Assigned only in onCreate; reading listAdapter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _listAdapter: AlbumAdapter
    override val listAdapter: AlbumAdapter
        get() = _listAdapter

    /**
     * Read from the "MEDIA_ID" argument on every access; with no arguments bundle the !! throws,
     * and a non-String value makes the cast fail.
     */
    override val mediaId: String
        get() = arguments!!.get("MEDIA_ID") as String

    /**
     * Download callback handed to AlbumAdapter. It may show a warning dialog, then always logs the
     * event and returns whatever actionViewModel.download reports for the item.
     */
    private fun downloadAlbum(item: MediaItemData): Boolean {
        val connManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connManager.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true
        // With no active network, activeNetwork is null, so isConnected is false and isOnWifi is
        // false, because a null type never equals TYPE_WIFI.
        val isOnWifi: Boolean = activeNetwork?.type == ConnectivityManager.TYPE_WIFI

        // The Wi-Fi-only check runs first. With Wi-Fi-only on and no network at all, the user sees
        // the no-Wi-Fi dialog, not the no-internet one. Both dialogs share the "NOT_CONNECTED"
        // tag.
        if (settings.isDownloadOnWifiOnly && !isOnWifi) {
            InfoDialogFragment.newInstance(
                R.string.no_wifi_dialog_title,
                R.string.no_wifi_dialog_content
            ).show(childFragmentManager, "NOT_CONNECTED")
        } else if (!isConnected) {
            InfoDialogFragment.newInstance(
                R.string.no_internet_dialog_title,
                R.string.no_internet_dialog_content
            ).show(childFragmentManager, "NOT_CONNECTED")
        }
        analytics.logEvent("download_content", Bundle().apply { putString(FirebaseAnalytics.Param.CONTENT_TYPE, "album") })
        // The Boolean goes back to the adapter, which invoked this through the function reference
        // below.
        return actionViewModel.download(item)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Callback order is item selection, play/pause, download, then download removal, matching
        // the parameter order AlbumAdapter declares.
        _listAdapter = AlbumAdapter(
            { item ->
                analytics.logEvent("select_content", Bundle().apply { putString(FirebaseAnalytics.Param.CONTENT_TYPE, "album") })
                // Opens the album screen for the tapped item's media id through the generated
                // navigation directions.
                findNavController().navigate(MusicLibraryFragmentDirections.actionMusicLibraryToAlbum(item.mediaId))
            },
            { item ->
                actionViewModel.playOrPause(item)
            },
            ::downloadAlbum,
            { item ->
                actionViewModel.removeDownload(item)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_albums, container, false)
    }

}
