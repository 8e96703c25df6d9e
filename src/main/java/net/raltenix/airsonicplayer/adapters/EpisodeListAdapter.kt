/*
 * Shows a podcast's episodes as rows with cover art, a title, a duration-and-date subtitle, a
 * playback-state icon, a download marker and a popup menu to download an episode or remove its
 * download. ListAdapter diffs new lists with MediaItemData.DIFF_CALLBACK. Bind payloads let a row
 * refresh only its playback state (the state icon and the art's visibility) or its download
 * marker; any other bind redraws the whole row and reloads the art through Glide. The last state
 * given to setNetworkState, together with the playback settings, decides which rows look enabled.
 * Each ViewHolder keeps the item it last showed, and its listeners hand that item to the adapter's
 * callbacks when tapped.
 */
package net.raltenix.airsonicplayer.adapters

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.MediaMetadata
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaDescriptionCompat.STATUS_DOWNLOADED
import android.support.v4.media.MediaDescriptionCompat.STATUS_DOWNLOADING
import android.support.v4.media.MediaDescriptionCompat.STATUS_NOT_DOWNLOADED
import android.support.v4.media.MediaMetadataCompat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.media.MediaItemUtils
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

class EpisodeListAdapter(private val context: Context,
                         private val settings: PlaybackSettings,
                         private val onItemClick: (MediaItemData) -> Unit,
                         private val onDownload: (MediaItemData) -> Boolean,
                         private val onRemoveDownload: (MediaItemData) -> Boolean)
    : ListAdapter<MediaItemData, EpisodeListAdapter.ViewHolder>(MediaItemData.DIFF_CALLBACK) {

    /**
     * Null until setNetworkState is first called; while it is null, only fully downloaded episodes
     * are shown enabled.
     */
    private var networkState: ConnectivityMonitor.ConnectivityState? = null

    /**
     * Joins the duration and the abbreviated publish date with a bullet and drops whichever part
     * is missing. For example, 3725 plus a date gives text like "1:02:05 • Mar 1", a date alone
     * gives just the date, and neither gives an empty string.
     */
    private fun buildSubtitle(item: MediaItemData): String {
        val sb = StringBuilder()

        // Missing extras and a missing key both read as 0, which leaves out the duration part.
        val duration = item.extras?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L
        val pubDateEpoch = item.extras?.getString(MediaMetadata.METADATA_KEY_DATE)

        if (duration != 0L) {
            // formatElapsedTime treats the value as seconds and writes into sb, which is still
            // empty here, so 3725 becomes 1:02:05.
            DateUtils.formatElapsedTime(sb, duration)
            if (pubDateEpoch != null) {
                sb.append(" • ")
            }
        }

        if (pubDateEpoch != null) {
            // ISO_INSTANT expects UTC instant text such as 2020-03-01T10:00:00Z; text in any other
            // form makes parse throw.
            val parsedDate = org.threeten.bp.DateTimeUtils.toDate(org.threeten.bp.Instant.from(org.threeten.bp.format.DateTimeFormatter.ISO_INSTANT.parse(pubDateEpoch)))
            sb.append(DateUtils.formatDateTime(context, parsedDate.time, DateUtils.FORMAT_ABBREV_MONTH))
        }

        return sb.toString()
    }

    /**
     * The equalizer resource is loaded as an AnimationDrawable and started so that it animates.
     * Any other playbackRes value, 0 included, is set as a plain image resource.
     */
    private fun updateIcon(holder: ViewHolder, item: MediaItemData) {
        if (item.playbackRes == R.drawable.ic_equalizer_white_36dp) {
            (ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp) as AnimationDrawable).apply {
                start()
                holder.stateIcon.setImageDrawable(this)
            }
        } else {
            holder.stateIcon.setImageResource(item.playbackRes)
        }
    }

    /**
     * A repeated state is ignored. A real change redraws every row through the payload-free bind,
     * which is the only path that recomputes the enabled look.
     */
    fun setNetworkState(connectivityState: ConnectivityMonitor.ConnectivityState) {
        if (connectivityState != networkState) {
            networkState = connectivityState
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty payload list makes the three-argument overload do a full rebind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        // Payloads 1 and 2 each update one part of the row. No payloads, or any other payload,
        // sets this flag, and the full rebind then also runs after the partial updates already
        // applied in the loop.
        var fullRebind = payloads.isEmpty()

        when {
            payloads.isNotEmpty() -> payloads.forEach { payload ->
                when (payload) {
                    // playback state changed
                    1 -> {
                        updateIcon(holder, item)
                        // The art is hidden while a playback icon shows in its place and comes
                        // back when playbackRes is 0. INVISIBLE keeps the art's space, so the row
                        // layout does not shift.
                        holder.episodeArt.visibility = if (item.playbackRes != 0) View.INVISIBLE else View.VISIBLE
                    }
                    // download state changed
                    2 -> {
                        // Storing the new item lets the popup menu pick its entries from the
                        // current download status.
                        holder.item = item
                        holder.downloadedIcon.isVisible = (item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS)
                                ?: STATUS_NOT_DOWNLOADED) != STATUS_NOT_DOWNLOADED
                        // Downloading and downloaded each get a small icon; not downloaded sets 0,
                        // and the icon is hidden in that case anyway.
                        holder.downloadedIcon.setImageResource(when (
                            (item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS)
                                    ?: STATUS_NOT_DOWNLOADED)) {
                            STATUS_DOWNLOADING -> R.drawable.ic_downloading_small
                            STATUS_DOWNLOADED -> R.drawable.ic_downloaded_small
                            else -> 0
                        })
                    }
                    else -> fullRebind = true
                }
            }
        }

        if (fullRebind) {
            holder.item = item
            holder.title.text = item.title
            holder.subtitle.text = buildSubtitle(item)

            updateIcon(holder, item)
            // Uses the same visibility rule as the playback payload, so partial and full binds
            // agree.
            holder.episodeArt.visibility = if (item.playbackRes == 0) View.VISIBLE else View.INVISIBLE
            holder.downloadedIcon.isVisible = (item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: STATUS_NOT_DOWNLOADED) != STATUS_NOT_DOWNLOADED
            holder.downloadedIcon.setImageResource(when (
                (item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: STATUS_NOT_DOWNLOADED)) {
                STATUS_DOWNLOADING -> R.drawable.ic_downloading_small
                STATUS_DOWNLOADED -> R.drawable.ic_downloaded_small
                else -> 0
            })

            // Shows the placeholder until the episode image loads. This runs only on full rebinds,
            // so payload updates keep the art already shown.
            GlideHelper.getRequestManager(holder.episodeArt)
                .load(item.imageUri)
                .placeholder(R.drawable.placeholder_image)
                .into(holder.episodeArt)
            val state = networkState
            // A row is enabled only if the item is playable itself and, when connectivity is
            // known, MediaItemUtils.isPlayable accepts it given the wifi-only setting and whether
            // the link is unmetered or metered.
            val enabled = item.isPlayable && if (state != null) {
                MediaItemUtils.isPlayable(item, settings.isStreamOnWifiOnly, state == ConnectivityMonitor.ConnectivityState.Unmetered, state == ConnectivityMonitor.ConnectivityState.Metered)
            } else {
                // without a known connectivity state only downloaded episodes are playable
                (item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: STATUS_NOT_DOWNLOADED) == STATUS_DOWNLOADED
            }
            holder.title.isEnabled = enabled
            holder.subtitle.isEnabled = enabled
        }
    }

    /**
     * Every row is inflated from the art-bearing episode layout and gets the adapter's three
     * callbacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.podcast_episode_mediaitem, parent, false)
        return ViewHolder(view, onItemClick, onDownload, onRemoveDownload)
    }

    class ViewHolder(
            view: View,
            onItemClick: (MediaItemData) -> Unit,
            onDownload: (MediaItemData) -> Boolean,
            onRemoveDownload: (MediaItemData) -> Boolean
    ) :
            RecyclerView.ViewHolder(view) {

        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        /**
         * The art overlaps the state icon's slot; the bind code toggles its visibility against
         * playbackRes.
         */
        val episodeArt: ImageView = view.findViewById(R.id.episodeArt)
        val stateIcon: ImageView = view.findViewById(R.id.item_state)
        val moreButton: View = view.findViewById(R.id.more)
        val downloadedIcon: ImageView = view.findViewById(R.id.downloaded)

        /**
         * Set on full binds and on download payloads; it is null before the first bind, so taps
         * made before then do nothing.
         */
        var item: MediaItemData? = null

        init {
            view.setOnClickListener {
                item?.apply { onItemClick.invoke(this) }

            }

            // The listener holds the holder rather than the item, so a tap always acts on whatever
            // item is bound at that moment.
            moreButton.setOnClickListener(MoreClickListener(this, onDownload, onRemoveDownload))       }

        private class MoreClickListener(private val holder: ViewHolder, private val onDownload: (MediaItemData) -> Boolean, private val onRemoveDownload: (MediaItemData) -> Boolean) : View.OnClickListener {
            override fun onClick(view: View) {
                // A new menu is built on every tap and keeps only the entry that fits the status:
                // not downloaded shows download, while downloading or downloaded shows remove
                // download.
                holder.item?.let { item ->
                    PopupMenu(holder.moreButton.context, holder.moreButton).apply {
                        inflate(R.menu.episode_item)
                        if ((item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS)
                                        ?: STATUS_NOT_DOWNLOADED) == STATUS_NOT_DOWNLOADED) {
                            menu.removeItem(R.id.remove_download)
                        } else {
                            menu.removeItem(R.id.download)
                        }
                        setOnMenuItemClickListener(MenuItemClickListener(item))
                        show()
                    }

                }
            }

            /**
             * Declared inner so it can reach the enclosing listener's callbacks; it keeps the item
             * that was bound when the menu opened.
             */
            private inner class MenuItemClickListener(val item: MediaItemData): PopupMenu.OnMenuItemClickListener {
                /**
                 * Callback method to be invoked when a menu item is clicked.
                 */
                override fun onMenuItemClick(itemClicked: MenuItem): Boolean {
                    // The callback's result is returned as the handled flag; any other menu id
                    // returns false.
                    when(itemClicked.itemId) {
                        R.id.download -> return onDownload(item)
                        R.id.remove_download -> return onRemoveDownload(item)
                    }
                    return false
                }
            }
        }
    }
}
