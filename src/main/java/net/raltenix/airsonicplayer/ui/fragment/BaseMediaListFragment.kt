/*
 * Shared base for the top-level media lists. Subclasses supply the media id, the adapter and the
 * layout, and this class wires the layout's views to a fragment-scoped MediaBrowserViewModel. Once
 * the view exists, it observes that view model's state and switches between a loading spinner, two
 * empty-state messages and the filled list. The activity-scoped MainActivityViewModel is exposed
 * to subclasses for playback and download actions.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Provider
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.ui.browse.MainActivityViewModel
import net.raltenix.airsonicplayer.ui.browse.MediaBrowserViewModel
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

/**
 * The base fragment responsible for top-level collections, aka lists of [MediaItemData]
 * */
abstract class BaseMediaListFragment<VH : RecyclerView.ViewHolder>(
    private val repositoryProvider: Provider<MediaBrowserController>,
    private val connectivityMonitorProvider: Provider<ConnectivityMonitor>,
    private val viewModelFactory: ViewModelProvider.Factory,
    protected val settings: PlaybackSettings,
    protected val analytics: FirebaseAnalytics
) : Fragment() {

    /**
     * This view model is scoped to the activity, so every fragment in that activity shares one
     * instance built by viewModelFactory.
     */
    protected val actionViewModel: MainActivityViewModel by activityViewModels { viewModelFactory }
    /**
     * Created lazily on first access, which reads mediaId only once. Later changes to the
     * arguments do not reach a view model that already exists.
     */
    protected val listViewModel: MediaBrowserViewModel by viewModels { MediaBrowserViewModel.Factory(mediaId, repositoryProvider, connectivityMonitorProvider) }
    abstract val mediaId: String
    /**
     * These view references live only between onViewCreated and onDestroyView. If an id is missing
     * from the layout, the lookup leaves null and the ?. calls skip that view.
     */
    private var emptyView: View? = null
    private var noDownloadsView: View? = null
    private var loadingSpinner: View? = null
    private var recyclerView: RecyclerView? = null

    abstract val listAdapter: ListAdapter<MediaItemData, VH>

    /**
     * The fragment can outlive its view, so the references are dropped here to avoid holding on to
     * the old hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        emptyView = null
        noDownloadsView = null
        loadingSpinner = null
        recyclerView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyView = view.findViewById(R.id.emptyView)
        noDownloadsView = view.findViewById(R.id.noDownloadsView)
        loadingSpinner = view.findViewById(R.id.loadingSpinner)
        recyclerView = view.findViewById(R.id.list)

        recyclerView?.adapter = listAdapter

        // The observer is bound to viewLifecycleOwner, so it is removed with the view and added
        // again for the next one. For example, a Showing state with three items hides the spinner
        // and both empty views, then submits the three items.
        listViewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is MediaBrowserViewModel.ViewState.Idle -> {
                    loadingSpinner?.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                    noDownloadsView?.visibility = View.GONE
                    // Clears whatever a previous Showing state left in the list while a new load
                    // runs.
                    listAdapter.submitList(null)

                }
                is MediaBrowserViewModel.ViewState.Showing -> {
                    loadingSpinner?.visibility = View.GONE
                    if (state.data.isEmpty()) {
                        // When settings.isDownloadedOnly is set, an empty result shows noDownloadsView
                        // instead of emptyView.
                        if (settings.isDownloadedOnly) {
                            emptyView?.visibility = View.GONE
                            noDownloadsView?.visibility = View.VISIBLE
                        } else {
                            emptyView?.visibility = View.VISIBLE
                            noDownloadsView?.visibility = View.GONE
                        }
                        listAdapter.submitList(null)
                    } else {
                        emptyView?.visibility = View.GONE
                        noDownloadsView?.visibility = View.GONE
                        listAdapter.submitList(state.data)
                    }
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is the view model's first use, so its factory reads mediaId at attach time and the
        // arguments must already be set.
        listViewModel.bindLifecycle(lifecycle)
    }

}
