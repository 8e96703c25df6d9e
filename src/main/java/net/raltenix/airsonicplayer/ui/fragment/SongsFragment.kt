/*
 * Lists songs for a media id and plays or pauses a song when its row is tapped. Like the other
 * list screens, it relies on BaseMediaListFragment for the view models, settings and analytics.
 * onCreate builds the SongAdapter. onViewCreated then pushes two LiveData sources into it:
 * bottom-sheet state changes cause a full redraw, and connectivity changes update the adapter's
 * connection state.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import javax.inject.Provider
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.adapters.SongAdapter
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

class SongsFragment @Inject constructor(mediaBrowserProvider: Provider<MediaBrowserController>,
                                        connectivityMonitorProvider: Provider<ConnectivityMonitor>,
                                        viewModelFactory: ViewModelProvider.Factory,
                                        playbackSettings: PlaybackSettings,
                                        analytics: FirebaseAnalytics
    ) : BaseMediaListFragment<SongAdapter.SongViewHolder>(
    mediaBrowserProvider,
    connectivityMonitorProvider,
    viewModelFactory,
    playbackSettings,
    analytics
) {

    /**
     * Assigned in onCreate; any read through listAdapter before then throws.
     */
    private lateinit var _listAdapter: SongAdapter
    override val listAdapter: SongAdapter
        get() = _listAdapter

    /**
     * Read from the "MEDIA_ID" argument each time; with no arguments bundle the !! throws.
     */
    override val mediaId: String
        get() = arguments!!.get("MEDIA_ID") as String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext() is safe here because the fragment is attached by onCreate. The adapter
        // also receives the shared settings object.
        _listAdapter = SongAdapter(
            requireContext(),
            settings
        ) { song ->
            analytics.logEvent("select_content", Bundle().apply { putString(FirebaseAnalytics.Param.CONTENT_TYPE, "song") })
            // The tap is logged before playback is toggled, so every tap produces one event
            // whether it starts or pauses the song.
            actionViewModel.playOrPause(song)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_songs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any sheet state change redraws every row. Observing with viewLifecycleOwner drops the
        // observer when the view is destroyed, so a recreated view does not add a second one.
        actionViewModel.bottomSheetState.observe(
            viewLifecycleOwner
        ) { listAdapter.notifyDataSetChanged() }

        // Each connectivity emission is passed to the adapter. The observer is bound to the view
        // lifecycle, so it ends when the view is destroyed.
        listViewModel.connectivity.observe(viewLifecycleOwner) {
            listAdapter.setConnectionState(it)
        }
    }
}
