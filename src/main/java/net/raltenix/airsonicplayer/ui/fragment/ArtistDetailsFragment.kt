/*
 * Shows one artist: a header with the toolbar's title, the artist art and a play button, above a
 * list served by AlbumAdapter. The adapter's callbacks open, play or download an item, or remove
 * its download. Tapping an item logs a selection, then navigates according to the type of the
 * item's media id. A download first checks the active network and may show an info dialog, then
 * logs the download and returns what the action view model reports for the item. Header views
 * exist only between onViewCreated and onDestroyView.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.content.Context
import android.net.ConnectivityManager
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
import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.auto.MetaUriBuilder.INSTANCE as MetaUriBuilder
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.adapters.AlbumAdapter
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor
import net.raltenix.airsonicplayer.utils.InfoDialogFragment

class ArtistDetailsFragment constructor(
    mediaBrowserProvider: javax.inject.Provider<MediaBrowserController>,
    connectivityMonitorProvider: javax.inject.Provider<ConnectivityMonitor>,
    viewModelFactory: ViewModelProvider.Factory,
    settings: PlaybackSettings,
    analytics: FirebaseAnalytics
) : BaseMediaListFragment<AlbumAdapter.AlbumViewHolder>(
    mediaBrowserProvider, connectivityMonitorProvider,
    viewModelFactory, settings, analytics
) {

    /**
     * Each lookup goes into a non-null property, so a layout without one of these ids throws when
     * the holder is built.
     */
    private class HeaderViews(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val art: ImageView = view.findViewById(R.id.artistArt)
        val playButton: View = view.findViewById(R.id.playArtist)
    }

    /**
     * Null whenever no view exists; observers reach the header only through this holder.
     */
    private var viewHolder: HeaderViews? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_artist_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewHolder = null
    }

    /**
     * Resolved lazily from the fragment's arguments the first time it is read; reading it with no
     * arguments set throws.
     */
    private val args: ArtistDetailsFragmentArgs by navArgs()

    override val mediaId: String
        get() = args.mediaId

    override val listAdapter: AlbumAdapter
        get() = adapter

    /**
     * Built during construction, not in onCreate. The method references are bound to this
     * fragment. The remove callback reads actionViewModel only when it fires, so the view model
     * need not exist while the adapter is created.
     */
    private val adapter = AlbumAdapter(this::displayItem, this::play, this::downloadAlbum,
        { actionViewModel.removeDownload(it) })

    /**
     * Returns the action view model's result for the item. The network checks before it decide
     * only which dialog, if any, is shown.
     */
    private fun downloadAlbum(mediaItem: MediaItemData): Boolean {
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A network that is still connecting counts as connected. With no active network, both
        // flags read false.
        val isConnected = networkInfo?.run { isConnectedOrConnecting } ?: false
        val isWifi = networkInfo?.let { it.type == ConnectivityManager.TYPE_WIFI } ?: false
        // The Wi-Fi-only rule is checked first. Example: Wi-Fi-only is on and no network is up, so
        // isWifi is false and only the Wi-Fi dialog shows, not the no-internet dialog. Both
        // dialogs use the tag "NOT_CONNECTED".
        if (settings.isDownloadOnWifiOnly() && !isWifi) {
            InfoDialogFragment.newInstance(R.string.no_wifi_dialog_title, R.string.no_wifi_dialog_content).show(childFragmentManager, "NOT_CONNECTED")
        } else if (!isConnected) {
            InfoDialogFragment.newInstance(R.string.no_internet_dialog_title, R.string.no_internet_dialog_content).show(childFragmentManager, "NOT_CONNECTED")
        }

        // Logged whether or not a dialog was shown.
        val b = Bundle()
        b.putString("content_type", "album")
        analytics.logEvent("download_content", b)

        return actionViewModel.download(mediaItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = HeaderViews(view)
        views.toolbar.setupWithNavController(findNavController())
        viewHolder = views

        // Null values are skipped, and so are values that arrive while no view is held. Each
        // emission rebinds the play button to the latest artist value.
        listViewModel.items.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                viewHolder?.let { holder ->
                    holder.toolbar.title = it.title
                    GlideHelper.getRequestManager(holder.art)
                        .load(it.imageUri)
                        .placeholder(R.drawable.placeholder_image)
                        .into(holder.art)
                    holder.playButton.setOnClickListener { _ ->
                        actionViewModel.playOrPause(it)
                    }
                }
            }
        })
    }

    private fun displayItem(item: MediaItemData) {
        val b = Bundle()
        b.putString("content_type", "album")
        analytics.logEvent("select_content", b)

        // The item's media id type picks the destination: type 14 navigates with
        // actionArtistToAlbum, type 12 with actionArtistToSongs, and any other type does nothing
        // after the event is logged.
        when (MetaUriBuilder.uriType(item.mediaId)) {
            14 -> findNavController().navigate(
                ArtistFragmentDirections.actionArtistToAlbum(item.mediaId)
            )
            12 -> findNavController().navigate(
                ArtistFragmentDirections.actionArtistToSongs(item.mediaId)
            )
        }
    }

    /**
     * The same playOrPause call the header button uses, so a tap toggles playback for that item.
     */
    private fun play(item: MediaItemData) {
        actionViewModel.playOrPause(item)
    }
}
