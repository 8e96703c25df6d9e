/*
 * Binds MediaItemData rows into a RecyclerView list, showing title, subtitle, album art and a
 * playback-state icon, with ListAdapter diffing through MediaItemData.DIFF_CALLBACK. Each holder
 * sends clicks on the whole row to onItemClick with the item from its last full bind. Payload 1
 * refreshes only the state icon and the art visibility; no payload, or any other payload, rebinds
 * the whole row. The stored connection state decides whether a row's text is enabled, and changing
 * it rebinds every row.
 */
package net.raltenix.airsonicplayer.adapters

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.media.MediaDescriptionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.media.MediaItemUtils
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

class SongAdapter(
        private val context: Context,
        private val settings: PlaybackSettings,
        private val onItemClick: (MediaItemData) -> Unit
) : ListAdapter<MediaItemData, SongAdapter.SongViewHolder>(MediaItemData.DIFF_CALLBACK) {
    /**
     * Null until setConnectionState is first called; while it is null, playability depends only on
     * the item's download status.
     */
    private var connectionState: ConnectivityMonitor.ConnectivityState? = null

    /**
     * The equalizer resource is cast to AnimationDrawable and started so the playing row animates;
     * the cast requires that resource to be an animation drawable. Any other playbackRes is set as
     * a still image.
     */
    private fun showStateIcon(holder: SongViewHolder, item: MediaItemData) {
        if (item.playbackRes == R.drawable.ic_equalizer_white_36dp) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp) as AnimationDrawable
            drawable.start()
            holder.itemState.setImageDrawable(drawable)
        } else {
            holder.itemState.setImageResource(item.playbackRes)
        }
    }

    /**
     * An equal state is ignored; a real change calls notifyDataSetChanged because every row's
     * enabled state may depend on it.
     */
    fun setConnectionState(state: ConnectivityMonitor.ConnectivityState?) {
        if (state != connectionState) {
            connectionState = state
            notifyDataSetChanged()
        }
    }

    class SongViewHolder(view: View, onItemClick: (MediaItemData) -> Unit) : RecyclerView.ViewHolder(view) {
        /**
         * Set only on a full bind, so a click before that reaches no callback.
         */
        internal var item: MediaItemData? = null
        internal val title: TextView = view.findViewById(R.id.title)
        internal val subtitle: TextView = view.findViewById(R.id.subtitle)
        internal val albumArt: ImageView = view.findViewById(R.id.albumbArt)
        internal val itemState: ImageView = view.findViewById(R.id.item_state)

        init {
            view.setOnClickListener {
                item?.let(onItemClick)
            }
        }
    }

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        onBindViewHolder(holder, position, ArrayList())
    }

    /**
     * Example: payloads [1] only updates the icon and art visibility, while [1, "x"] also rebinds
     * everything, because any payload other than 1 sets bindAll.
     */
    override fun onBindViewHolder(holder: SongViewHolder, position: Int, payloads: List<Any>) {
        getItem(position).let { item ->
            var bindAll = payloads.isEmpty()
            if (payloads.isNotEmpty()) {
                payloads.forEach {
                    // Payload 1 only refreshes the playback state of the row
                    if (it == 1) {
                        showStateIcon(holder, item)
                        holder.albumArt.visibility = if (item.playbackRes == 0) View.VISIBLE else View.INVISIBLE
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

                // The art is hidden whenever a playback icon is shown; playbackRes 0 means the row
                // has no state icon.
                holder.albumArt.visibility = if (item.playbackRes == 0) View.VISIBLE else View.INVISIBLE
                GlideHelper.getRequestManager(holder.albumArt)
                        .load(item.imageUri)
                        .placeholder(R.drawable.placeholder_image)
                        .into(holder.albumArt)

                // With a known state, isPlayable weighs the Wi-Fi-only setting against whether the
                // network is unmetered or metered. With a null state, only a download status of
                // STATUS_DOWNLOADED counts as playable, and missing extras read as 0L, so those
                // rows are disabled.
                val playable = connectionState?.let {
                    MediaItemUtils.isPlayable(item, settings.isStreamOnWifiOnly, it == ConnectivityMonitor.ConnectivityState.Unmetered, it == ConnectivityMonitor.ConnectivityState.Metered)
                } ?: (item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: 0L == MediaDescriptionCompat.STATUS_DOWNLOADED)

                holder.title.isEnabled = playable
                holder.subtitle.isEnabled = playable
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.song_mediaitem, parent, false)
        return SongViewHolder(view, onItemClick)
    }
}
