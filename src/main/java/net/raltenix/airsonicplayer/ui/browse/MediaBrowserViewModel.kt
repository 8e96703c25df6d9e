/*
 * Browses the children of one mediaId through a MediaBrowserController and exposes them as a
 * ViewState, alongside the mediaId's own item. The subscription fills the child list, marking the
 * current song with an icon derived from the controller's metadata and playback state. Later
 * playback or metadata changes re-mark that list through mergeState. Each time the connection
 * turns connected, the item for mediaId is fetched into items. Factory builds each instance with
 * fresh controller and monitor objects from its providers.
 */
package net.raltenix.airsonicplayer.ui.browse

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import javax.inject.Provider

import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaDefaults
import net.raltenix.airsonicplayer.media.MediaItemData
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor

/**
 * Model for one mediaId. Everything registered in init is removed again in onCleared(), which also
 * disconnects the connection.
 */
class MediaBrowserViewModel(
    private val mediaId: String,
    private val connection: MediaBrowserController,
    private val connectivityMonitor: ConnectivityMonitor
) : ViewModel() {

    /**
     * The state is Idle from construction until the first children arrive. Showing then holds the
     * child list, whose playback icons later changes rewrite.
     */
    sealed class ViewState {
        object Idle : ViewState()
        data class Showing(val data: List<MediaItemData>) : ViewState()
    }

    private val mutableState = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = mutableState

    /**
     * Holds the browsed mediaId's own description, reloaded on every connect, kept apart from the
     * child list in state.
     */
    private val mutableItems = MutableLiveData<MediaItemData>()
    val items: LiveData<MediaItemData> = mutableItems

    /**
     * Builds one MediaItemData per child, in the order received, and replaces the whole list. Each
     * child must carry a mediaId and an icon URI, since the !! operators throw otherwise. A
     * missing subtitle becomes an empty string.
     */
    private val childrenCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            val items = ArrayList<MediaItemData>(children.size)
            // Icons are computed from the metadata and playback state present at load time, so the
            // current song is marked without waiting for a change.
            children.forEach { child ->
                val subtitle = child.description.subtitle ?: ""
                items.add(
                    MediaItemData(
                        mediaId = child.mediaId!!,
                        title = "${child.description.title}",
                        subtitle = "$subtitle",
                        imageUri = child.description.iconUri!!,
                        playbackRes = computeIcon(child.mediaId!!),
                        isPlayable = child.isPlayable,
                        extras = child.description.extras
                    )
                )
            }
            // postValue allows this callback to run off the main thread. Observers receive the
            // value later, on the main thread.
            mutableState.postValue(ViewState.Showing(items))
        }
    }

    private val itemCallback = object : MediaBrowserCompat.ItemCallback() {
        override fun onItemLoaded(item: MediaBrowserCompat.MediaItem?) {
            // A null item is ignored. The result carries the ViewModel's own mediaId and
            // playbackRes 0.
            item?.let {
                mutableItems.postValue(
                    MediaItemData(
                        mediaId = mediaId,
                        title = "${it.description.title}",
                        subtitle = "${it.description.subtitle}",
                        imageUri = it.description.iconUri!!,
                        playbackRes = 0,
                        isPlayable = it.isPlayable,
                        extras = it.description.extras
                    )
                )
            }
        }
    }

    /**
     * Pairs the new metadata with the latest playback state, or the empty default. Nothing is
     * posted for the empty placeholder metadata.
     */
    private val metadataObserver = object : Observer<MediaMetadataCompat> {
        override fun onChanged(metadata: MediaMetadataCompat) {
            val playbackState: PlaybackStateCompat = connection.playbackState.value
                ?: MediaDefaults.emptyPlaybackState
            if (metadata != MediaDefaults.emptyMetadata) {
                mutableState.postValue(mergeState(playbackState = playbackState, metadata = metadata))
            }
        }
    }

    private val connectedObserver = object : Observer<Boolean> {
        override fun onChanged(isConnected: Boolean) {
            // A value of false is ignored.
            if (isConnected!!) connection.getItem(mediaId, itemCallback)
        }
    }

    /**
     * Mirrors metadataObserver: the new playback state is paired with the latest metadata, and
     * empty metadata suppresses the update.
     */
    private val playbackObserver = object : Observer<PlaybackStateCompat> {
        override fun onChanged(playbackState: PlaybackStateCompat) {
            val state: PlaybackStateCompat = playbackState
                ?: MediaDefaults.emptyPlaybackState
            val metadata: MediaMetadataCompat = connection.metadata.value
                ?: MediaDefaults.emptyMetadata
            if (metadata != MediaDefaults.emptyMetadata) {
                mutableState.postValue(mergeState(playbackState = state, metadata = metadata))
            }
        }
    }

    init {
        // setValue stores Idle synchronously, unlike postValue, so state is never null once
        // construction ends.
        mutableState.setValue(ViewState.Idle)

        connection.connected.observeForever(connectedObserver)
        connection.playbackState.observeForever(playbackObserver)
        connection.metadata.observeForever(metadataObserver)
        // Subscribing delivers the children to childrenCallback; the observers are already
        // registered by then.
        connection.subscribe(mediaId, childrenCallback)
    }

    val connectivity: LiveData<ConnectivityMonitor.ConnectivityState> =
        connectivityMonitor.getState()

    /**
     * Returns the equalizer icon if the item is the current media and playback is buffering or
     * playing, the play arrow if it is current but in any other state, and 0 otherwise. For
     * example, the current id while paused gives the play arrow. With no metadata yet, isCurrent
     * is false, so every item gets 0.
     */
    private fun computeIcon(itemMediaId: String): Int {
        val metadata = connection.metadata.value
        val isCurrent = itemMediaId == metadata?.getString("android.media.metadata.MEDIA_ID")
        val playbackState = connection.playbackState.value
        val playing = (playbackState != null && (playbackState.state == PlaybackStateCompat.STATE_BUFFERING
                || playbackState.state == PlaybackStateCompat.STATE_PLAYING))
        return if (isCurrent) {
            if (playing) R.drawable.ic_equalizer_white_36dp else R.drawable.ic_play_arrow_black_24dp
        } else 0
    }

    // Marks the currently playing item of the shown list with the icon matching the playback state.
    private fun mergeState(
        playbackState: PlaybackStateCompat,
        metadata: MediaMetadataCompat?
    ): ViewState? {
        // Buffering counts as playing, matching computeIcon.
        val res = if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING
            || playbackState.state == PlaybackStateCompat.STATE_PLAYING
        ) {
            R.drawable.ic_equalizer_white_36dp
        } else {
            R.drawable.ic_play_arrow_black_24dp
        }

        // Only a Showing state is rewritten: the item whose mediaId equals the metadata's media id
        // gets res, and every other item gets 0. Any other state is returned unchanged, so the
        // observers post Idle again.
        val currentState = this.state.value
        if (currentState is ViewState.Showing) {
            return ViewState.Showing(
                data = currentState.data.map { item ->
                    item.copy(
                        playbackRes = if (item.mediaId == metadata!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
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

    override fun onCleared() {
        super.onCleared()
        connection.playbackState.removeObserver(playbackObserver)
        connection.metadata.removeObserver(metadataObserver)
        connection.connected.removeObserver(connectedObserver)
        connection.unsubscribe(mediaId, childrenCallback)
        connection.disconnect()
    }

    fun bindLifecycle(lifecycleOwner: Lifecycle) {
        // Nothing in this class removes the monitor from the Lifecycle.
        lifecycleOwner.addObserver(connectivityMonitor)
    }

    class Factory(
        private val mediaId: String,
        private val connectionProvider: Provider<MediaBrowserController>,
        private val connectivityProvider: Provider<ConnectivityMonitor>
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is not inspected. Each call pulls new instances from both providers and
         * returns a MediaBrowserViewModel for the Factory's mediaId, cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MediaBrowserViewModel(
                mediaId,
                connectionProvider.get(),
                connectivityProvider.get()
            ) as T
        }
    }
}
