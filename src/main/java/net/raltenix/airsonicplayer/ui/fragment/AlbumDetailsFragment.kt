/*
 * Shows one album: a header with the toolbar's title and subtitle, the cover art and a play
 * button, above a song list. The base list fragment supplies the list and action view models. The
 * song adapter is built once in onCreate and is shared by every view the fragment creates. The
 * header views are looked up in onViewCreated and dropped in onDestroyView, so observers reach
 * them only through the nullable holder. The album to list comes from the navigation arguments.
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
import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.adapters.SongDetailsAdapter
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

class AlbumDetailsFragment constructor(
    mediaBrowserProvider: javax.inject.Provider<MediaBrowserController>,
    connectivityMonitorProvider: javax.inject.Provider<ConnectivityMonitor>,
    viewModelFactory: ViewModelProvider.Factory,
    settings: PlaybackSettings,
    analytics: FirebaseAnalytics
) : BaseMediaListFragment<SongDetailsAdapter.DetailsViewHolder>(
    mediaBrowserProvider, connectivityMonitorProvider, viewModelFactory,
    settings, analytics
) {

    /**
     * Holds header views only while a view exists, so the fragment keeps no reference to a
     * destroyed view.
     */
    private var viewHolder: HeaderViews? = null

    private val args: AlbumDetailsFragmentArgs by navArgs()

    /**
     * Set in onCreate, so reading listAdapter before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _listAdapter: SongDetailsAdapter

    override val listAdapter: SongDetailsAdapter get() = _listAdapter

    override val mediaId: String
        get() = args.mediaId

    /**
     * Each lookup goes into a non-null property, so a layout without one of these ids throws when
     * the holder is built.
     */
    private class HeaderViews(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val art: ImageView = view.findViewById(R.id.albumbArt)
        val playButton: View = view.findViewById(R.id.playAlbum)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared together with the view; the observers tied to viewLifecycleOwner stop at the
        // same point.
        viewHolder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = HeaderViews(view)
        views.toolbar.setupWithNavController(findNavController())
        viewHolder = views

        // Any change of the sheet state rebinds every row.
        actionViewModel.bottomSheetState.observe(viewLifecycleOwner,
            Observer {
                listAdapter.notifyDataSetChanged()
            }
        )

        // The emitted value is the album itself, which supplies the header's title, subtitle and
        // image. Null values are skipped, and so are values that arrive while no view is held.
        listViewModel.items.observe(viewLifecycleOwner,
            Observer {
                if (it != null) {
                    viewHolder?.let { holder ->
                        holder.toolbar.title = it.title
                        holder.toolbar.subtitle = it.subtitle
                        GlideHelper.getRequestManager(holder.art)
                            .load(it.imageUri)
                            .placeholder(R.drawable.placeholder_image)
                            .into(holder.art)
                        // Each emission replaces the listener, so the button always plays or
                        // pauses the latest album value.
                        holder.playButton.setOnClickListener { _ ->
                            actionViewModel.playOrPause(it)
                        }
                    }
                }
            })

        listViewModel.connectivity.observe(viewLifecycleOwner,
            Observer {
                // Forwards each connectivity value to the adapter as it changes.
                listAdapter.setConnectionState(it)
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_album_details, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here and not in onCreateView, so one adapter lives as long as the fragment. A
        // tapped song first logs a "select_content" event with type "song", then goes to
        // playOrPause.
        _listAdapter = SongDetailsAdapter(requireContext(), settings) {
            val b = Bundle()
            b.putString("content_type", "song")
            analytics.logEvent("select_content", b)

            actionViewModel.playOrPause(it)
        }
    }
}
