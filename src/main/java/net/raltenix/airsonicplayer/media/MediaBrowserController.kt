/*
 * Connects to a media browser service as soon as it is built and mirrors the remote session's
 * playback state, metadata, repeat mode and shuffle mode into LiveData fields. When the browser
 * connects, a MediaControllerCompat is made from its session token and one ControllerCallback
 * pushes later changes into the same fields. A playback state of STATE_ERROR also posts an event
 * carrying the error text. Browsing calls and the download and remove custom actions go straight
 * to the browser. transportControls works only after the first connection, and disconnect
 * unregisters the callback before dropping the browser connection.
 */
package net.raltenix.airsonicplayer.media

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import net.raltenix.airsonicplayer.ui.Event

class MediaBrowserController(context: Context,
                             serviceComponent: ComponentName) {
    /**
     * Kept as a field so ControllerCallback can reuse its suspension handler when the session is
     * destroyed.
     */
    private val connectionCallback: ConnectionCallback
    private val controllerCallback = ControllerCallback()
    private val mediaBrowser: MediaBrowserCompat
    /**
     * Assigned only in onConnected, so reading transportControls before the first connection
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaController: MediaControllerCompat

    /**
     * False until onConnected runs, and set back to false on suspension, failure or session
     * destruction.
     */
    val connected = MutableLiveData<Boolean>()
    val playbackState = MutableLiveData<PlaybackStateCompat>()
    val metadata = MutableLiveData<MediaMetadataCompat>()
    val repeatMode = MutableLiveData<Int>()
    val shuffleMode =MutableLiveData<Int>()
    /**
     * A new Event is posted for every playback state that arrives in STATE_ERROR, carrying its
     * error text or null.
     */
    val events = MutableLiveData<Event<ErrorMessage>>()

    init {
        // Set before connect() so observers read false, not an empty value, while the connection
        // is pending.
        connected.value = false
        connectionCallback = ConnectionCallback(context)
        mediaBrowser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null)
        // The result arrives later through ConnectionCallback, not from this call.
        mediaBrowser.connect()
    }

    private inner class ConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val mc = MediaControllerCompat(context, mediaBrowser.sessionToken)
            // One callback, moved from the previous controller on a reconnection.
            if (::mediaController.isInitialized) mediaController.unregisterCallback(controllerCallback)
            mc.registerCallback(controllerCallback)
            mediaController = mc

            // A session with no playback state yet is published as the default empty state instead
            // of null.
            playbackState.value = mediaController.playbackState ?: MediaDefaults.emptyPlaybackState

            // Metadata without any keys counts as missing.
            val metadata = mediaController.metadata?.takeIf { !it.keySet().isEmpty() }
            this@MediaBrowserController.metadata.value = metadata ?: MediaDefaults.emptyMetadata

            repeatMode.value = mediaController.repeatMode
            shuffleMode.value = mediaController.shuffleMode
            // Set last, so observers that react to the connection find playback state, metadata
            // and modes already filled in.
            this@MediaBrowserController.connected.value = true
        }

        override fun onConnectionSuspended() {
            connected.value = false
        }

        override fun onConnectionFailed() {
            connected.value = false
        }
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.value = state ?: MediaDefaults.emptyPlaybackState

            // A null state fails this comparison, so it only resets playbackState and posts no
            // event.
            if (state?.state == PlaybackStateCompat.STATE_ERROR)
                events.value = Event(ErrorMessage(state.errorMessage?.toString()))
        }

        override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat?) {
            // Same rule as in onConnected: null or keyless metadata becomes the default empty
            // metadata.
            metadata.value = mediaMetadata?.takeIf { !it.keySet().isEmpty() } ?: MediaDefaults.emptyMetadata
        }

        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {

        }

        override fun onShuffleModeChanged(newShuffleMode: Int) {
            shuffleMode.value = newShuffleMode
        }

        override fun onRepeatModeChanged(newRepeatMode: Int) {
            repeatMode.value = newRepeatMode
        }

        override fun onSessionDestroyed() {
            // A destroyed session is handled like a suspension. Only connected turns false, and
            // the old controller keeps its callback until the next onConnected or disconnect.
            connectionCallback.onConnectionSuspended()
        }
    }

    val root: String
        get() = mediaBrowser.root

    val transportControls: MediaControllerCompat.TransportControls
        get() = mediaController.transportControls

    fun removeDownloadedFile(mediaId: String?) {
        val extras = Bundle()
        extras.putString(MediaBrowserCompat.EXTRA_MEDIA_ID, mediaId)
        // Sent with no result callback, so success or failure of the removal is not reported back
        // here. A null mediaId is passed on as it is.
        mediaBrowser.sendCustomAction(MediaBrowserCompat.CUSTOM_ACTION_REMOVE_DOWNLOADED_FILE, extras, null)
    }

    fun disconnect() {
        // The guard covers a disconnect that comes before any connection ever succeeded.
        if (::mediaController.isInitialized) mediaController.unregisterCallback(controllerCallback)
        mediaBrowser.disconnect()
    }

    fun download(mediaId: String?) {
        val extras = Bundle()
        extras.putString(MediaBrowserCompat.EXTRA_MEDIA_ID, mediaId)
        // Same request shape as removeDownloadedFile, under the download action.
        mediaBrowser.sendCustomAction(MediaBrowserCompat.CUSTOM_ACTION_DOWNLOAD, extras, null)
    }

    fun subscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.subscribe(parentId, callback)
    }

    fun unsubscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.unsubscribe(parentId, callback)
    }

    fun getItem(mediaId: String, callback: MediaBrowserCompat.ItemCallback) {
        mediaBrowser.getItem(mediaId, callback)
    }
}
