/*
 * Shows playlists in a RecyclerView as rows with a name, a pluralised song count, artwork, a
 * download-state badge and an overflow menu. Selections, play requests and download or removal
 * choices go to callbacks supplied by the caller. The adapter only chooses which menu entries to
 * offer, using the item's pinned flag and download status. A holder records its bound item so that
 * its tap handlers act on the current row. Payloads 2 and 3 repaint just the badge, and any other
 * case goes through a complete bind.
 */
package net.raltenix.airsonicplayer.adapters

import android.content.Context
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaItemData

/**
 * The context is used only to resolve the plural string for the song count. The other parameters
 * are callbacks that are forwarded to each holder.
 */
class PlaylistAdapter(
    private val context: Context,
    private val itemClickListener: (item: MediaItemData) -> Unit,
    private val playClickListener: (item: MediaItemData) -> Unit,
    private val downloadCheck: (item: MediaItemData) -> Boolean,
    private val removeDownloadCheck: (item: MediaItemData) -> Boolean
) : ListAdapter<MediaItemData, PlaylistAdapter.PlaylistViewHolder>(MediaItemData.DIFF_CALLBACK) {

    /**
     * Each view is found once when the holder is built, and a missing id fails right there through
     * the !! operator.
     */
    class PlaylistViewHolder(view: View,
                          itemClickListener: (item: MediaItemData) -> Unit,
                          playClickListener: (item: MediaItemData) -> Unit,
                          downloadCheck: (item: MediaItemData) -> Boolean,
                             removeDownloadCheck: (item: MediaItemData) -> Boolean
    ): RecyclerView.ViewHolder(view) {
        val nameView = view.findViewById<TextView>(R.id.name)!!
        val subtitleView = view.findViewById<TextView>(R.id.subtitle)!!
        val playlistArtView = view.findViewById<ImageView>(R.id.playlistArt)!!
        val downloadedView = view.findViewById<ImageView>(R.id.downloaded)!!
        val moreView: ImageView = view.findViewById(R.id.more)
        /**
         * Null before the first bind, then replaced on every bind, including the payload-only
         * ones.
         */
        var item: MediaItemData? = null
        init {
            // Taps before any bind are ignored because item is still null.
            view.setOnClickListener {
                if (item != null) {
                    itemClickListener(item!!)
                }
            }
            view.findViewById<View>(R.id.playPlaylist)!!.setOnClickListener {
                if (item != null) {
                    playClickListener(item!!)
                }
            }
            // Keeps a reference to the holder so that the overflow action reads the item bound at
            // tap time.
            moreView.setOnClickListener(PlaylistOverflowListener(this, downloadCheck, removeDownloadCheck))
        }
        private class PlaylistOverflowListener(val holder: PlaylistViewHolder, val downloadCheck: (item: MediaItemData) -> Boolean,
                                            val removeDownloadCheck: (item: MediaItemData) -> Boolean):
            View.OnClickListener {

            /**
             * The menu is rebuilt per tap. An unpinned item offers download, a pinned item offers
             * remove_download plus download_missing, and the later check drops download_missing
             * once the status is DOWNLOADED.
             */
            override fun onClick(view: View) {
                if (holder.item == null) return

                val popup = PopupMenu(holder.moreView.context, holder.moreView)
                popup.inflate(R.menu.playlist_item)
                // An absent extras bundle is treated as not pinned.
                val downloaded = holder.item!!.extras?.getBoolean("EXTRA_IS_PINNED", false) ?: false
                if (!downloaded) {
                    popup.menu.removeItem(R.id.remove_download)
                    popup.menu.removeItem(R.id.download_missing)
                } else {
                    popup.menu.removeItem(R.id.download)
                }
                // nothing is missing once a pinned playlist is fully downloaded
                val downloadState = holder.item!!.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: 0L
                if (downloaded && (downloadState == MediaDescriptionCompat.STATUS_DOWNLOADED.toLong())) {
                    popup.menu.removeItem(R.id.download_missing)
                }
                // The menu listener captures this exact item, so later rebinds of the row do not
                // redirect the selection.
                popup.setOnMenuItemClickListener(PlaylistMenuItemListener(holder.item!!, downloadCheck, removeDownloadCheck))
                popup.show()
            }

            private class PlaylistMenuItemListener(val item: MediaItemData, val downloadCheck: (item: MediaItemData) -> Boolean,
                                                val removeDownloadCheck: (item: MediaItemData) -> Boolean): PopupMenu.OnMenuItemClickListener {
                /**
                 * download and download_missing both go to downloadCheck. Any id it does not know
                 * returns false, meaning not handled.
                 */
                override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        R.id.download, R.id.download_missing -> {
                            downloadCheck(item)
                        }
                        R.id.remove_download -> {
                            removeDownloadCheck(item)
                        }
                        else -> false
                    }
                }

            }
        }
    }

    /**
     * Delegates with an empty payload list, which forces the complete bind path.
     */
    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        onBindViewHolder(holder, position, ArrayList<Any>())
    }
    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        // A payload list like [2, 5] runs both the badge refresh and the full rebind, because the
        // 5 sets the flag.
        var rebindAll = payloads.isEmpty()
        for (payload in payloads) {
            // payloads 3 and 2 only refresh the download indicator; anything else rebinds the whole row
            if ((payload == 3) || (payload == 2)) {
                // Assigned here as well, so the taps after a badge-only update still see the
                // current item.
                holder.item = item
                val downloadState = item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: 0L
                val downloaded = item.extras?.getBoolean("EXTRA_IS_PINNED", false) ?: false

                // Status defaults to 0 when extras or the key is missing, and the badge is then
                // hidden while still taking up its space.
                holder.downloadedView.visibility = if (downloadState == 0L) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                // The pinned-and-downloaded test comes first, so a pinned complete playlist shows
                // offline-completed rather than the plain downloaded icon. DOWNLOADING shows the
                // progress icon, and any other nonzero status passes resource 0.
                holder.downloadedView.setImageResource(
                    when {
                        downloaded && (downloadState == MediaDescriptionCompat.STATUS_DOWNLOADED.toLong()) -> {
                            R.drawable.ic_offline_completed_small
                        }
                        downloadState == MediaDescriptionCompat.STATUS_DOWNLOADING.toLong() -> {
                            R.drawable.ic_downloading_small
                        }
                        downloadState == MediaDescriptionCompat.STATUS_DOWNLOADED.toLong() -> {
                            R.drawable.ic_downloaded_small
                        }
                        else -> {
                            0
                        }
                    }
                )
            } else {
                rebindAll = true
            }
        }
        // Redraws every part of the row from the item.
        if (rebindAll) {
            holder.item = item
            holder.nameView.text = item.title
            // A missing bundle gives 0 tracks. A present bundle without the key also gives 0,
            // because getLong defaults to 0. The Long is narrowed with toInt.
            val tracks = (item.extras?.getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS))?.toInt() ?: 0
            // The count is used twice, once to pick the plural form and once as the format
            // argument, so 1 selects the singular wording and 12 the plural.
            holder.subtitleView.text = context.resources.getQuantityString(R.plurals.numberOfSongs,
                tracks, tracks)

            val downloadState = item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: 0L
            val downloaded = item.extras?.getBoolean("EXTRA_IS_PINNED", false) ?: false

            holder.downloadedView.visibility = if (downloadState == 0L) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            holder.downloadedView.setImageResource(
                when {
                    downloaded && (downloadState == MediaDescriptionCompat.STATUS_DOWNLOADED.toLong()) -> {
                        R.drawable.ic_offline_completed_small
                    }
                    downloadState == MediaDescriptionCompat.STATUS_DOWNLOADING.toLong() -> {
                        R.drawable.ic_downloading_small
                    }
                    downloadState == MediaDescriptionCompat.STATUS_DOWNLOADED.toLong() -> {
                        R.drawable.ic_downloaded_small
                    }
                    else -> {
                        0
                    }
                }
            )

            // Loads imageUri into the artwork view, with the placeholder shown until loading
            // finishes.
            GlideHelper.getRequestManager(holder.playlistArtView)
                .load(item.imageUri)
                .placeholder(R.drawable.placeholder_image)
                .into(holder.playlistArtView)
        }
    }
    /**
     * Inflated without attaching to the parent, which RecyclerView does itself when it lays out
     * the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : PlaylistViewHolder =
        PlaylistViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.playlist_mediaitem, parent, false), itemClickListener, playClickListener, downloadCheck, removeDownloadCheck)
}
