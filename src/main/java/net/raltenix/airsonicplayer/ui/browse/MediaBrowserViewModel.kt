package net.raltenix.airsonicplayer.ui.browse

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.LiveData
import androidx.lifecycle.b0
import androidx.lifecycle.c0
import androidx.lifecycle.j0
import androidx.lifecycle.k
import androidx.lifecycle.l0

import f.a.a

import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaDefaults
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

/**
 * Model for one mediaId. Everything registered in init is removed again in d(), which also
 * disconnects the connection.
 */
class MediaBrowserViewModel(
    private val mediaId: String,
    private val connection: MediaBrowserController,
    private val connectivityMonitor: ConnectivityMonitor
) : j0() {

    sealed class ViewState {
        object Idle : ViewState()
        data class Showing(val data: List<MediaItemData>) : ViewState()
    }

    private val mutableState = b0<ViewState>()
    val state: LiveData<ViewState> = mutableState

    private val mutableItems = b0<MediaItemData>()
    val items: LiveData<MediaItemData> = mutableItems

    private val childrenCallback = object : MediaBrowserCompat.n() {
        override fun a(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            val items = ArrayList<MediaItemData>(children.size)
            children.forEach { child ->
                val subtitle = child.c().j() ?: ""
                items.add(
                    MediaItemData(
                        mediaId = child.d()!!,
                        title = "${child.c().k()}",
                        subTitle = "$subtitle",
                        artUri = child.c().e()!!,
                        playbackRes = computeIcon(child.d()!!),
                        isPlayable = child.e(),
                        extras = child.c().c()
                    )
                )
            }
            // Each result replaces the whole list. Icons reflect the playback state at the moment
            // the children arrive.
            mutableState.l(ViewState.Showing(items))
        }
    }

    private val itemCallback = object : MediaBrowserCompat.d_2() {
        override fun b(item: MediaBrowserCompat.MediaItem?) {
            item?.let {
                mutableItems.l(
                    MediaItemData(
                        mediaId = mediaId,
                        title = "${it.c().k()}",
                        subTitle = "${it.c().j()}",
                        artUri = it.c().e()!!,
                        playbackRes = 0,
                        isPlayable = it.e(),
                        extras = it.c().c()
                    )
                )
            }
        }
    }

    private val metadataObserver = object : c0<MediaMetadataCompat> {
        override fun d(metadata: MediaMetadataCompat?) {
            val playbackState: PlaybackStateCompat = connection.playbackState.e()
                ?: MediaDefaults.emptyPlaybackState
            // Updates equal to the default empty metadata leave the state untouched.
            if (metadata != MediaDefaults.emptyMetadata) {
                mutableState.l(mergeState(playbackState = playbackState, metadata = metadata))
            }
        }
    }

    private val connectedObserver = object : c0<Boolean> {
        override fun d(isConnected: Boolean?) {
            // The item is requested on every connect, so each reconnect fetches it again.
            if (isConnected!!) connection.getItem(mediaId, itemCallback)
        }
    }

    private val playbackObserver = object : c0<PlaybackStateCompat> {
        override fun d(playbackState: PlaybackStateCompat?) {
            val state: PlaybackStateCompat = playbackState
                ?: MediaDefaults.emptyPlaybackState
            val metadata: MediaMetadataCompat = connection.metadata.e()
                ?: MediaDefaults.emptyMetadata
            // The list is only re-marked once real metadata exists.
            if (metadata != MediaDefaults.emptyMetadata) {
                mutableState.l(mergeState(playbackState = state, metadata = metadata))
            }
        }
    }

    init {
        // Starts Idle, so mergeState hands back Idle until the children list arrives.
        mutableState.n(ViewState.Idle)

        connection.connected.i(connectedObserver)
        connection.playbackState.i(playbackObserver)
        connection.metadata.i(metadataObserver)
        connection.subscribe(mediaId, childrenCallback)
    }

    val connectivity: LiveData<ConnectivityMonitor.ConnectivityState> =
        connectivityMonitor.state

    private fun computeIcon(itemMediaId: String): Int {
        val metadata = connection.metadata.e()
        // Items are matched by the metadata media id. Null metadata means no item is current.
        val isCurrent = itemMediaId == metadata?.h("android.media.metadata.MEDIA_ID")
        val playbackState = connection.playbackState.e()
        // Buffering counts as playing, so the equalizer icon shows while loading.
        val playing = (playbackState != null && (playbackState.j() == PlaybackStateCompat.STATE_BUFFERING
                || playbackState.j() == PlaybackStateCompat.STATE_PLAYING))
        return if (isCurrent) {
            if (playing) R.drawable.ic_equalizer_white_36dp else R.drawable.ic_play_arrow_black_24dp
        } else 0
    }

    // Marks the currently playing item of the shown list with the icon matching the playback state.
    private fun mergeState(
        playbackState: PlaybackStateCompat,
        metadata: MediaMetadataCompat?
    ): ViewState? {
        val res = if (playbackState.j() == PlaybackStateCompat.STATE_BUFFERING
            || playbackState.j() == PlaybackStateCompat.STATE_PLAYING
        ) {
            R.drawable.ic_equalizer_white_36dp
        } else {
            R.drawable.ic_play_arrow_black_24dp
        }

        // Without a shown list, the current state is returned as it is.
        val currentState = this.state.e()
        if (currentState is ViewState.Showing) {
            return ViewState.Showing(
                data = currentState.data.map { item ->
                    item.copy(
                        playbackRes = if (item.mediaId == metadata!!.h(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
                            res
                        } else {
                            0
                        }
                    )
                }
            )
        }

        return currentState
    }

    /**
     * Removes what init registered, then disconnects.
     */
    override fun d() {
        super.d()
        connection.playbackState.m(playbackObserver)
        connection.metadata.m(metadataObserver)
        connection.connected.m(connectedObserver)
        connection.unsubscribe(mediaId, childrenCallback)
        connection.disconnect()
    }

    fun bindLifecycle(lifecycleOwner: k) {
        lifecycleOwner.a(connectivityMonitor)
    }

    class MediaBrowserViewModelFactory(
        private val mediaId: String,
        private val connectionProvider: a<MediaBrowserController>,
        private val connectivityProvider: a<ConnectivityMonitor>
    ) : l0.b_2 {
        /**
         * Builds this model whatever class is requested, taking a fresh controller and monitor
         * from the providers each time.
         */
        override fun <T : j0> a(modelClass: Class<T>): T {
            return MediaBrowserViewModel(
                mediaId,
                connectionProvider.get(),
                connectivityProvider.get()
            ) as T
        }
    }
}
