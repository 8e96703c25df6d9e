/*
 * Shows one playlist's songs under a header holding its art, title and play button, built on
 * BaseMediaListFragment, which supplies the view models, settings and analytics. The song adapter
 * is created in onCreate, before any view exists, and the base class reaches it through
 * listAdapter, while mediaId comes from the navigation arguments. Once the view exists,
 * onViewCreated binds the header views and observes three LiveData streams for the view's
 * lifetime: bottom-sheet state, the playlist item that fills the header, and connectivity.
 * onDestroyView drops the header references.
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
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import javax.inject.Provider
import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.adapters.SongAdapter
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

class PlaylistDetailsFragment @Inject constructor(mediaBrowserProvider: Provider<MediaBrowserController>, connectivityMonitorProvider: Provider<ConnectivityMonitor>, viewModelFactory: ViewModelProvider.Factory, playbackSettings: PlaybackSettings, analytics: FirebaseAnalytics) :
        BaseMediaListFragment<SongAdapter.SongViewHolder>(mediaBrowserProvider, connectivityMonitorProvider, viewModelFactory, playbackSettings, analytics) {
    private val navArgs by navArgs<PlaylistDetailsFragmentArgs>()
    /**
     * Assigned in onCreate, so any read through listAdapter before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _listAdapter: SongAdapter
    /**
     * Exists only between onViewCreated and onDestroyView, so observers reach it through a
     * null-safe call.
     */
    private var headerViews: HeaderViews? = null

    /**
     * Read from the navigation arguments on every access rather than cached.
     */
    override val mediaId get() = navArgs.mediaId

    override val listAdapter: SongAdapter get() =
            _listAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each tapped song is logged as a "song" SELECT_CONTENT event and then handed to
        // playOrPause.
        _listAdapter = SongAdapter(requireContext(), settings) {
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "song")
            })
            actionViewModel.playOrPause(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_playlist_details, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this keeps the fragment from holding the destroyed view's widgets after the
        // view is gone.
        headerViews = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerViews = HeaderViews(view).apply {
            toolbar.setupWithNavController(findNavController())
        }
        // Any change to the bottom-sheet state rebinds every row.
        actionViewModel.bottomSheetState.observe(viewLifecycleOwner, Observer { listAdapter.notifyDataSetChanged() })
            listViewModel.items.observe(viewLifecycleOwner, Observer {
                // A null item leaves the header as it was.
                if (it != null) {
                    headerViews?.apply {
                        toolbar.title = it.title
                        GlideHelper.getRequestManager(artView).load(it.imageUri).placeholder(R.drawable.placeholder_image).into(artView)
                    // Replaced on each emission, so the button always plays or pauses the latest
                    // playlist item.
                    playButton.setOnClickListener { _ ->  actionViewModel.playOrPause(it) }
                }
            }
        })
        listViewModel.connectivity.observe(viewLifecycleOwner, Observer {
            // Passes each connectivity value straight to the adapter.
            listAdapter.setConnectionState(it)
        })
    }

    /**
     * Looks up the three header widgets once per view creation.
     */
    private class HeaderViews(view: View) {
        val artView: ImageView = view.findViewById(R.id.playlistArt)
        val playButton: View = view.findViewById(R.id.playPlaylist)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    }
}
