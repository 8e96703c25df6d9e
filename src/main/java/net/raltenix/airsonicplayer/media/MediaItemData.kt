/*
 * Holds the data shown for one media row, along with a DiffUtil callback that lets RecyclerView
 * update rows in place. Items are matched by mediaId. Contents compare only playbackRes, the
 * download status and the pinned flag, and the change payload names the first of these that
 * differs.
 */
package net.raltenix.airsonicplayer.media

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat.EXTRA_DOWNLOAD_STATUS
import androidx.recyclerview.widget.DiffUtil

data class MediaItemData(val mediaId: String?,
                         val title: String?,
                         val subtitle: String?,
                         val imageUri: Uri?,
                         var playbackRes: Int,
                         val isPlayable: Boolean,
                         val extras: Bundle?) {

    companion object {

        /**
         * Allow diffs to be provided to RecyclerView, particularly useful when downloading items.
         *
         * Note: This only checks the item's mediaId, playbackRes and the download status and
         * pinned flag from the extras.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaItemData>() {
            // Two items that both have a null mediaId count as the same item.
            override fun areItemsTheSame(oldItem: MediaItemData, newItem: MediaItemData) =
                    oldItem.mediaId == newItem.mediaId

            // Title, subtitle and image are not compared, so a change in only those does not
            // redraw a row. Missing extras read as 0L and false, so an item with null extras
            // equals one whose status is 0 and whose pinned flag is false.
            override fun areContentsTheSame(oldItem: MediaItemData, newItem: MediaItemData) =
                    oldItem.mediaId == newItem.mediaId &&
                            oldItem.playbackRes == newItem.playbackRes &&
                            oldItem.extras?.getLong(EXTRA_DOWNLOAD_STATUS) ?: 0L ==
                            newItem.extras?.getLong(EXTRA_DOWNLOAD_STATUS) ?: 0L &&
                            oldItem.extras?.getBoolean("EXTRA_IS_PINNED") ?: false ==
                            newItem.extras?.getBoolean("EXTRA_IS_PINNED") ?: false

            // Payload tells which part changed: 1 playbackRes, 2 download status, 3 pinned flag.
            override fun getChangePayload(oldItem: MediaItemData, newItem: MediaItemData) =
                    if (oldItem.playbackRes != newItem.playbackRes) {
                        // The checks run in order, so when playbackRes and the download status
                        // both change, only payload 1 is returned.
                        1
                    } else if (oldItem.extras?.getLong(EXTRA_DOWNLOAD_STATUS) ?: 0L !=
                            newItem.extras?.getLong(EXTRA_DOWNLOAD_STATUS) ?: 0L) {
                        2
                    } else if (oldItem.extras?.getBoolean("EXTRA_IS_PINNED") ?: false !=
                            newItem.extras?.getBoolean("EXTRA_IS_PINNED") ?: false) {
                        3
                    } else {
                        // A null payload makes RecyclerView rebind the whole row.
                        null
                    }
        }
    }
}
