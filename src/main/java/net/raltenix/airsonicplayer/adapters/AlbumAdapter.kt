/*
 * Shows albums as rows in a RecyclerView, each with title, subtitle, cover art, a download-state
 * badge and an overflow menu. Row taps, play taps and menu choices are passed to callbacks
 * supplied by the caller, and the adapter only decides which choices are offered. Each holder
 * keeps the item it was last bound to, and its click handlers read that field when tapped. Binding
 * either redraws the whole row or, for payloads 2 and 3, only the download badge, so status
 * changes do not reload the artwork.
 */
package net.raltenix.airsonicplayer.adapters

import android.support.v4.media.MediaDescriptionCompat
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
 * The four callbacks are handed unchanged to every holder. ListAdapter uses
 * MediaItemData.DIFF_CALLBACK to work out which rows changed and with which payloads.
 */
class AlbumAdapter(
    private val itemClickListener: (item: MediaItemData) -> Unit,
    private val playClickListener: (item: MediaItemData) -> Unit,
    private val downloadCheck: (item: MediaItemData) -> Boolean,
    private val removeDownloadCheck: (item: MediaItemData) -> Boolean
) : ListAdapter<MediaItemData, AlbumAdapter.AlbumViewHolder>(MediaItemData.DIFF_CALLBACK) {

    /**
     * Views are looked up once per holder, and the !! calls make inflation fail at once if the
     * layout lacks one of these ids.
     */
    class AlbumViewHolder(view: View,
                          itemClickListener: (item: MediaItemData) -> Unit,
                          playClickListener: (item: MediaItemData) -> Unit,
                          downloadCheck: (item: MediaItemData) -> Boolean,
                          removeDownloadCheck: (item: MediaItemData) -> Boolean
    ): RecyclerView.ViewHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.title)!!
        val subtitleView = view.findViewById<TextView>(R.id.subtitle)!!
        val albumArtView = view.findViewById<ImageView>(R.id.albumArt)!!
        val downloadedView = view.findViewById<ImageView>(R.id.downloaded)!!
        val moreView: ImageView = view.findViewById(R.id.more)
        /**
         * Stays null until the first bind and is reassigned by both bind paths, so the click
         * handlers act on whatever item the recycled row currently shows.
         */
        var item: MediaItemData? = null
        init {
            // A tap that lands before the first bind finds item null and does nothing.
            view.setOnClickListener {
                if (item != null) {
                    itemClickListener(item!!)
                }
            }
            view.findViewById<View>(R.id.playAlbum)!!.setOnClickListener {
                if (item != null) {
                    playClickListener(item!!)
                }
            }
            // The listener keeps the holder, not an item, so it reads the item bound at the moment
            // of the tap.
            moreView.setOnClickListener(AlbumOverflowListener(this, downloadCheck, removeDownloadCheck))
        }
        private class AlbumOverflowListener(val holder: AlbumViewHolder, val downloadCheck: (item: MediaItemData) -> Boolean,
                                         val removeDownloadCheck: (item: MediaItemData) -> Boolean):
            View.OnClickListener {

            /**
             * The popup is inflated afresh on each tap and trimmed by pinned flag and status. For
             * example, unpinned keeps only download, pinned and still downloading keeps
             * remove_download and download_missing, and pinned and fully downloaded keeps only
             * remove_download.
             */
            override fun onClick(view: View) {
                if (holder.item == null) return

                val popup = PopupMenu(holder.moreView.context, holder.moreView)
                popup.inflate(R.menu.album_item)
                // A missing extras bundle counts as not pinned.
                val downloaded = holder.item!!.extras?.getBoolean("EXTRA_IS_PINNED", false) ?: false
                if (!downloaded) {
                    popup.menu.removeItem(R.id.remove_download)
                    popup.menu.removeItem(R.id.download_missing)
                } else {
                    popup.menu.removeItem(R.id.download)
                }
                // nothing is missing once a pinned album is fully downloaded
                val downloadState = holder.item!!.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: 0L
                if (downloaded && (downloadState == MediaDescriptionCompat.STATUS_DOWNLOADED.toLong())) {
                    popup.menu.removeItem(R.id.download_missing)
                }
                // The item is fixed when the popup opens, so a rebind while the menu is showing
                // does not change which album the choice applies to.
                popup.setOnMenuItemClickListener(AlbumMenuItemListener(holder.item!!, downloadCheck, removeDownloadCheck))
                popup.show()
            }

            private class AlbumMenuItemListener(val item: MediaItemData, val downloadCheck: (item: MediaItemData) -> Boolean,
                                                val removeDownloadCheck: (item: MediaItemData) -> Boolean): PopupMenu.OnMenuItemClickListener {
                /**
                 * Returns the callback's own result, and false for any other id so that the click
                 * is reported as not handled.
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
     * An empty payload list makes the three-argument overload redraw the whole row.
     */
    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        onBindViewHolder(holder, position, ArrayList<Any>())
    }
    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        // With a list such as [3, 1], the badge is refreshed for the 3 and then the 1 still sets
        // rebindAll, so the full rebind below runs as well.
        var rebindAll = payloads.isEmpty()
        for (payload in payloads) {
            // payloads 3 and 2 only refresh the download indicator; anything else rebinds the whole row
            if ((payload == 3) || (payload == 2)) {
                // Set here too, so that after a payload-only bind the taps still reach the current
                // item.
                holder.item = item
                val downloadState = item.extras?.getLong(MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS) ?: 0L
                val downloaded = item.extras?.getBoolean("EXTRA_IS_PINNED", false) ?: false

                // A missing bundle or key reads as status 0, which hides the badge but keeps its
                // space in the layout.
                holder.downloadedView.visibility = if (downloadState == 0L) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                // Branch order matters because pinned and downloaded must be tested before plain
                // downloaded. Pinned with DOWNLOADED gives the offline-completed icon, unpinned
                // with DOWNLOADED gives the downloaded icon, and any other nonzero status falls
                // through to resource 0.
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
        // Full redraw covering text, badge, overflow visibility and artwork.
        if (rebindAll) {
            holder.item = item
            holder.titleView.text = item.title
            holder.subtitleView.text = item.subtitle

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
            // The menu button shows only when the extra is true, and a missing bundle or key hides
            // it.
            holder.moreView.visibility = if (item.extras?.getBoolean("EXTRA_HAS_OPTIONS_MENU", false) == true) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            // The placeholder shows until the image at imageUri loads, and it is the only image
            // shown if that load does not succeed.
            GlideHelper.getRequestManager(holder.albumArtView)
                .load(item.imageUri)
                .placeholder(R.drawable.placeholder_image)
                .into(holder.albumArtView)
        }
    }
    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : AlbumViewHolder =
        AlbumViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.album_mediaitem, parent, false), itemClickListener, playClickListener, downloadCheck, removeDownloadCheck)
}
