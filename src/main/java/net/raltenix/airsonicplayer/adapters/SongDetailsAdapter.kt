/*
 * Binds MediaItemData rows into a RecyclerView detail list, showing title, subtitle, a track
 * number and a playback-state icon, with ListAdapter diffing through MediaItemData.DIFF_CALLBACK.
 * Rows come from song_details_mediaitem, and each holder sends clicks on the whole row to
 * onItemClick with the item from its last full bind. Payload 1 refreshes only the state icon and
 * the track number's visibility; no payload, or any other payload, rebinds everything. The stored
 * connection state decides whether the text is enabled, and changing it rebinds every row.
 */
package net.raltenix.airsonicplayer.adapters

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.media.MediaItemUtils
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

class SongDetailsAdapter(
        private val context: Context,
        private val settings: PlaybackSettings,
        private val onItemClick: (MediaItemData) -> Unit
) : ListAdapter<MediaItemData, SongDetailsAdapter.DetailsViewHolder>(MediaItemData.DIFF_CALLBACK) {
    /**
     * Null until setConnectionState is called; while it is null, only downloaded items count as
     * playable.
     */
    private var connectionState: ConnectivityMonitor.ConnectivityState? = null

    /**
     * The equalizer resource must be an animation drawable, which is cast and started here; every
     * other playbackRes is set as a still image resource.
     */
    private fun showStateIcon(holder: DetailsViewHolder, item: MediaItemData) {
        if (item.playbackRes == R.drawable.ic_equalizer_white_36dp) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp) as AnimationDrawable
            drawable.start()
            holder.itemState.setImageDrawable(drawable)
        } else {
            holder.itemState.setImageResource(item.playbackRes)
        }
    }

    /**
     * Repeating the current state does nothing; a real change calls notifyDataSetChanged, since
     * playability depends on it for every row.
     */
    fun setConnectionState(state: ConnectivityMonitor.ConnectivityState?) {
        if (state != connectionState) {
            connectionState = state
            notifyDataSetChanged()
        }
    }

    class DetailsViewHolder(view: View, onItemClick: (MediaItemData) -> Unit) : RecyclerView.ViewHolder(view) {
        /**
         * Assigned only on a full bind; before that, the click listener does nothing.
         */
        internal var item: MediaItemData? = null
        internal val title: TextView = view.findViewById(R.id.title)
        internal val subtitle: TextView = view.findViewById(R.id.subtitle)
        internal val track: TextView = view.findViewById(R.id.track)
        internal val itemState: ImageView = view.findViewById(R.id.item_state)

        init {
            view.setOnClickListener {
                item?.let(onItemClick)
            }
        }
    }

    /**
     * An empty payload list makes the payload overload do a full bind.
     */
    override fun onBindViewHolder(holder: DetailsViewHolder, position: Int) {
        onBindViewHolder(holder, position, ArrayList())
    }

    /**
     * Payloads are read in order, and one non-1 payload is enough to force the full bind after the
     * partial updates.
     */
    override fun onBindViewHolder(holder: DetailsViewHolder, position: Int, payloads: MutableList<Any>) {
        getItem(position).let { item ->
            var bindAll = payloads.isEmpty()
            if (payloads.isNotEmpty()) {
                payloads.forEach {
                    // Payload 1 only refreshes the playback state of the row
                    if (it == 1) {
                        showStateIcon(holder, item)
                        // The track number text is left as it is here; only its visibility follows
                        // the new playback state.
                        val trackId = item.extras?.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER) ?: 0L
                        holder.track.visibility = if (trackId != 0L && item.playbackRes == 0) View.VISIBLE else View.INVISIBLE
                    } else {
                        bindAll = true
                    }
                }
            }

            if (bindAll) {
                holder.item = item
                holder.title.text = item.title
                holder.subtitle.text = item.subtitle

                showStateIcon(holder, item)

                // A missing extra or a missing track number key gives 0, which hides the number.
                // Example: track 5 on an idle row shows "5", and the same row hides it once
                // playbackRes is nonzero.
                val trackId = item.extras?.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER) ?: 0L
                holder.track.text = trackId.toString()
                holder.track.visibility = if (trackId != 0L && item.playbackRes == 0) View.VISIBLE else View.INVISIBLE

                // A known state goes to isPlayable with the Wi-Fi-only setting and the unmetered
                // or metered flags. A null state falls back to the download status equalling
                // STATUS_DOWNLOADED, with missing extras read as 0L and so treated as not
                // playable.
                val playable = connectionState?.let {
                    MediaItemUtils.isPlayable(item, settings.isStreamOnWifiOnly, it == ConnectivityMonitor.ConnectivityState.Unmetered, it == ConnectivityMonitor.ConnectivityState.Metered)
                } ?: (item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: 0L == MediaDescriptionCompat.STATUS_DOWNLOADED)

                holder.title.isEnabled = playable
                holder.subtitle.isEnabled = playable
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.song_details_mediaitem, parent, false)
        return DetailsViewHolder(view, onItemClick)
    }
}
