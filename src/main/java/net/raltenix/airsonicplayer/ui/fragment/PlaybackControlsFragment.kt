/*
 * Shows the now-playing track and its transport buttons, mirroring state from a media-control view
 * model and sending taps back to it. onViewCreated builds a PlaybackViews holder, wires each
 * button to a view-model call, and observes metadata, playback state, shuffle, repeat and the
 * activity's bottom-sheet state. While the state is playing or buffering, a main-thread coroutine
 * moves the seek bar once a second using the last reported state. That ticker stops on any other
 * state, when the user grabs the seek bar, and when the view is destroyed. Seek bar values are
 * milliseconds throughout and are formatted as elapsed time for the labels.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaDefaults
import net.raltenix.airsonicplayer.ui.browse.MainActivityViewModel
import net.raltenix.airsonicplayer.ui.browse.MediaControlViewModel

class PlaybackControlsFragment(private val viewModelFactory: ViewModelProvider.Factory) : Fragment() {

    /**
     * Read from R.color.accent in onCreate, so it is set before any observer in onViewCreated
     * tints a drawable; it is 0 until then.
     */
    private var accentColor: Int = 0

    /**
     * Scoped to the activity, so its bottom-sheet state is shared with the activity; both view
     * models are built from the factory passed to the constructor.
     */
    private val buttonsViewModel: MainActivityViewModel by activityViewModels { viewModelFactory }

    /**
     * Scoped to this fragment; it supplies metadata and playback state and receives every control
     * action.
     */
    private val playerViewModel: MediaControlViewModel by viewModels { viewModelFactory }

    /**
     * Latest state from the playback-state observer, read by the ticker each second; while it is
     * null the ticker draws nothing.
     */
    private var playbackState: PlaybackStateCompat? = null

    private var progressJob: Job? = null

    /**
     * Non-null only between onViewCreated and onDestroyView, which is why every observer and the
     * ticker reach views through safe calls.
     */
    private var viewHolder: PlaybackViews? = null

    private fun startUpdatingProgress() {
        // Cancels any running ticker first, so repeated playing or buffering states never leave
        // two loops writing to the seek bar.
        stopUpdatingProgress()

        // Only the job is kept, not the scope; cancelling it ends the loop at its next delay.
        val job = SupervisorJob()
        CoroutineScope(Dispatchers.Main + job).launch { updateProgressBar() }
        progressJob = job
    }

    private fun stopUpdatingProgress() {
        progressJob?.cancel()
        progressJob = null
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The ticker is cancelled before the holder is dropped, so the loop stops touching views
        // of the destroyed layout.
        stopUpdatingProgress()
        viewHolder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val holder = PlaybackViews(view)
        holder.shuffleButton.setOnClickListener { playerViewModel.toggleShuffle() }
        holder.repeatButton.setOnClickListener { playerViewModel.cycleRepeatMode() }
        holder.nextButton.setOnClickListener { playerViewModel.skipToNext() }
        holder.prevButton.setOnClickListener { playerViewModel.skipToPrevious() }
        holder.playPauseButton.setOnClickListener { playerViewModel.togglePlayPause() }
        holder.bottomPlayPauseButton.setOnClickListener {
            playerViewModel.togglePlayPause()
        }
        holder.seekBar.setOnSeekBarChangeListener(ProgressSeekListener(holder, this))

        this.viewHolder = holder


        // Skips the empty default metadata, so the last title, art and times stay on screen
        // instead of being blanked.
        playerViewModel.metadata.observe(viewLifecycleOwner) { metadata ->
            if (metadata != MediaDefaults.getEmptyMetadata()) {
                viewHolder?.run {
                    titleView.text = metadata.getString(
                        MediaMetadataCompat.METADATA_KEY_TITLE
                    )

                    subtitleView.text = metadata.getString(
                        MediaMetadataCompat.METADATA_KEY_ALBUM
                    )

                    GlideHelper.getRequestManager(miniPlayerIcon)
                        .loadUri(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)?.let(Uri::parse))
                        .into(miniPlayerIcon)

                    GlideHelper.getRequestManager(backgroundImage)
                        .loadUri(metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)?.let(Uri::parse))
                        .placeholder(R.drawable.placeholder_image)
                        .into(backgroundImage)

                    // Duration is in milliseconds; dividing by 1000 gives seconds for the label,
                    // e.g. 215000 becomes 215 and is formatted as 03:35.
                    endText.text = DateUtils.formatElapsedTime(
                        metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000
                    )

                    // The bar works in milliseconds: a new track restarts at 0 and its max is the
                    // duration, e.g. 215000.
                    seekBar.progress = 0
                    seekBar.max = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
                }

            }
        }

        playerViewModel.playbackState.observe(viewLifecycleOwner) { state ->
            playbackState = state
            // Buffering counts as playing for the icons and for starting the ticker, though the
            // ticker only advances the position in the playing state.
            when (state.state) {
                PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> {
                    viewHolder?.run {
                        playPauseButton.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(), R.drawable.ic_pause_black_36dp
                            )
                        )
                        bottomPlayPauseButton.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(), R.drawable.ic_pause_black_48dp
                            )
                        )
                    }
                    startUpdatingProgress()
                }

                else -> {
                    viewHolder?.run {
                        playPauseButton.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(), R.drawable.ic_play_arrow_black_36dp
                            )
                        )
                        bottomPlayPauseButton.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(), R.drawable.ic_play_arrow_black_48dp
                            )
                        )
                    }

                    stopUpdatingProgress()
                }
            }

            // Each skip button is shown only when its action bit is set in the state's action
            // mask; e.g. actions without ACTION_SKIP_TO_NEXT give 0 after the mask and hide the
            // next button.
            viewHolder?.nextButton?.visibility =
                if ((state.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) == 0L)
                    View.GONE else View.VISIBLE

            viewHolder?.prevButton?.visibility =
                if ((state.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) == 0L)
                    View.GONE else View.VISIBLE

        }

        playerViewModel.shuffleMode.observe(viewLifecycleOwner) { shuffleMode ->
            val shuffleRes = ContextCompat.getDrawable(requireContext(), R.drawable.ic_shuffle_white_36dp).let { drawable ->
                when (shuffleMode) {
                    // Shuffle off shows the untinted icon; every other mode is tinted with the
                    // accent color.
                    PlaybackStateCompat.SHUFFLE_MODE_NONE -> drawable
                    else -> DrawableCompat.wrap(drawable!!).apply {
                        // The drawable is wrapped and mutated before tinting, so the tint stays on
                        // this copy and does not reach other users of the same drawable resource.
                        DrawableCompat.setTint(mutate(), accentColor)
                    }
                }
            }

            viewHolder?.shuffleButton?.setImageDrawable(shuffleRes)
        }

        playerViewModel.repeatMode.observe(viewLifecycleOwner) { repeatMode ->
            val repeatRes = when (repeatMode) {
                // Repeat-all and repeat-one are both tinted with the accent color and differ only
                // by icon; any other mode, including none, shows the plain repeat icon.
                PlaybackStateCompat.REPEAT_MODE_ALL -> {
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_repeat_white_36dp)!!
                        .let { vectorDrawable ->
                            DrawableCompat.wrap(vectorDrawable)
                                .mutate()
                                .also { DrawableCompat.setTint(it, accentColor) }
                        }
                }
                PlaybackStateCompat.REPEAT_MODE_ONE -> {
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_repeat_one_white_36dp)!!
                        .let { vectorDrawable ->
                            DrawableCompat.wrap(vectorDrawable)
                                .mutate()
                                .also { DrawableCompat.setTint(it, accentColor) }
                        }
                }
                else -> {
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_repeat_white_36dp)
                }

            }

            viewHolder?.repeatButton?.setImageDrawable(repeatRes)
        }

        buttonsViewModel.bottomSheetState.observe(viewLifecycleOwner) { state ->
            when (state) {
                // Only the collapsed sheet shows the top play/pause button; the bottom one is not affected.
                BottomSheetBehavior.STATE_COLLAPSED -> viewHolder?.playPauseButton?.visibility = View.VISIBLE
                else -> viewHolder?.playPauseButton?.visibility = View.GONE
            }
        }


    }

    /**
     * Runs until its job is cancelled, refreshing the seek bar once a second. The reported
     * position is only valid at lastPositionUpdateTime, so while playing, the time elapsed since
     * then, scaled by playbackSpeed, is added. For example, position 30000 updated 4000 ms ago at
     * speed 1.0 gives 34000, and the label shows 00:34.
     */
    private suspend fun updateProgressBar() {
        while (true) {
            playbackState?.let { state ->
                var position = state.position
                // In buffering or any other state, the stored position is shown unchanged.
                if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                    val timeDiff =
                        SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                    position += (timeDiff.toInt() * state.playbackSpeed).toLong()
                }
                // Setting progress also fires onProgressChanged, which keeps the elapsed-time
                // label in step with the bar.
                viewHolder?.seekBar?.progress = position.toInt()
            }
            delay(1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accentColor = ResourcesCompat.getColor(resources, R.color.accent, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_playback_controls, container, false)

    /**
     * Looks up each control of the inflated layout once; the holder lives only as long as that
     * view.
     */
    private class PlaybackViews(view: View) {
        val titleView: TextView = view.findViewById(R.id.title_view)
        val subtitleView: TextView = view.findViewById(R.id.subtitle_view)
        val backgroundImage: ImageView = view.findViewById(R.id.background_image)
        val miniPlayerIcon: ImageView = view.findViewById(R.id.mini_player_icon)
        val startText: TextView = view.findViewById(R.id.startText)
        val endText: TextView = view.findViewById(R.id.endText)
        val seekBar: SeekBar = view.findViewById(R.id.seekBar)
        val nextButton: View = view.findViewById(R.id.next)
        val prevButton: View = view.findViewById(R.id.prev)
        val playPauseButton: ImageButton = view.findViewById(R.id.play_pause)
        val bottomPlayPauseButton: ImageButton = view.findViewById(R.id.bottom_play_pause)
        val repeatButton: ImageButton = view.findViewById(R.id.repeat)
        val shuffleButton: ImageButton = view.findViewById(R.id.shuffle)
    }

    /**
     * Keeps the elapsed label in step with the bar and turns a finished drag into a seek on the
     * view model.
     */
    private class ProgressSeekListener(
        private val views: PlaybackViews,
        private val fragment: PlaybackControlsFragment
    ) :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Runs for ticker updates and user drags alike; progress is in milliseconds, so 34000
            // becomes 34 seconds and shows as 00:34.
            views.startText.text = DateUtils.formatElapsedTime((progress / 1000).toLong())
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Stops the ticker so it does not pull the thumb back while the user drags.
            fragment.stopUpdatingProgress()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Seeks to the dropped position in milliseconds. The ticker is not restarted here;
            // that happens only when the observer next receives a playing or buffering state.
            fragment.playerViewModel.seekTo(seekBar.progress.toLong())
        }
    }
}
