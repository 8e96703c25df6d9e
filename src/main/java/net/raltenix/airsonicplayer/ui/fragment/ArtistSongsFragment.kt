/*
 * Shows one artist's songs as a list under a header made of a toolbar, an image and a play button,
 * on top of the list plumbing in BaseMediaListFragment. The song adapter is built in onCreate,
 * while the header views are looked up in onViewCreated and dropped in onDestroyView. Each
 * emission of listViewModel.items fills the header with the parent item's title, subtitle and
 * image. The header button and every row tap both go to actionViewModel.playOrPause. Connectivity
 * changes are passed to the adapter, and bottom sheet state changes rebind every row.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.firebase.analytics.FirebaseAnalytics
import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.adapters.SongAdapter
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

class ArtistSongsFragment(
    repositoryProvider: javax.inject.Provider<MediaBrowserController>,
    connectivityMonitorProvider: javax.inject.Provider<ConnectivityMonitor>,
    viewModelFactory: ViewModelProvider.Factory,
    settings: PlaybackSettings,
    analytics: FirebaseAnalytics
) : BaseMediaListFragment<SongAdapter.SongViewHolder>(
    repositoryProvider,
    connectivityMonitorProvider,
    viewModelFactory,
    settings,
    analytics
) {

    /**
     * The arguments are parsed on first access to navArgs, so a fragment created without an
     * arguments bundle fails there with IllegalStateException rather than at construction.
     */
    private val navArgs by NavArgsLazy(ArtistDetailsFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * This holds a value only between onViewCreated and onDestroyView, so no view references
     * outlive the fragment's view.
     */
    private var headerViews: HeaderViews? = null

    /**
     * This is assigned in onCreate, so reading listAdapter before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _listAdapter: SongAdapter

    override val listAdapter: SongAdapter
        get() = _listAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_album_details, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        headerViews = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar takes its navigation icon and up behaviour from the current NavController.
        headerViews = HeaderViews(view).also {
            it.toolbar.setupWithNavController(findNavController())
        }
        // Every emission, whatever its value, rebinds all rows.
        actionViewModel.bottomSheetState.observe(
            viewLifecycleOwner,
            Observer {
                listAdapter.notifyDataSetChanged()
            }
        )
        listViewModel.items.observe(
            viewLifecycleOwner,
            Observer { f ->
                f?.let {
                    // Null emissions are ignored, and the header update is skipped once the view
                    // is gone; the click listener is replaced on each emission so it always acts
                    // on the latest item.
                    headerViews?.let {
                        with(it) {
                            toolbar.title = f.title
                            toolbar.subtitle = f.subtitle
                            GlideHelper.getRequestManager(albumArt)
                                .load(f.imageUri)
                                .placeholder(R.drawable.placeholder_image)
                                .into(albumArt)

                            playButton.setOnClickListener {
                                actionViewModel.playOrPause(f)
                            }
                        }
                    }
                }
            }
        )
        listViewModel.connectivity.observe(
            viewLifecycleOwner,
            Observer { c ->
                listAdapter.setConnectionState(c)
            }
        )
    }

    /**
     * The base class uses this to know which media item's children to list.
     */
    override val mediaId: String get() = navArgs.mediaId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A row tap first logs a select_content analytics event with content_type "song", then
        // toggles playback of the tapped item.
        _listAdapter = SongAdapter(
            requireContext(),
            settings
        ) { item: MediaItemData ->
            analytics.logEvent(
                "select_content",
                Bundle().also {
                    it.putString("content_type", "song")
                }
            )
            actionViewModel.playOrPause(item)
        }
    }

    /**
     * The three views are looked up once per created view and then reused by the observers.
     */
    private class HeaderViews(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val albumArt = view.findViewById<ImageView>(R.id.albumbArt)
        val playButton = view.findViewById<View>(R.id.playAlbum)
    }
}
