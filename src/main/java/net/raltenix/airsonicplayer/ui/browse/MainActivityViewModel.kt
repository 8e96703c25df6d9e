/*
 * Holds browse-screen UI state and turns user actions into calls on MediaBrowserController.
 * Bottom-sheet state and the loaded user are held in private MutableLiveData and exposed
 * read-only, while the settings flags, error events and current metadata come straight from
 * PlaybackSettings and the controller. Coroutines run on the main dispatcher under viewModelJob,
 * which onCleared cancels before disconnecting the player.
 */
package net.raltenix.airsonicplayer.ui.browse

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_PAUSE
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.raltenix.airsonicplayer.domain.Item
import net.raltenix.airsonicplayer.ui.Event
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.service.UserManager
import net.raltenix.airsonicplayer.media.ErrorMessage
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.media.MediaItemData

class MainActivityViewModel(
        private val settings: PlaybackSettings,
        private val player: MediaBrowserController,
        private val userLoader: UserManager
) : ViewModel() {

    private val viewModelJob = Job()
    /**
     * With the main dispatcher, loadUser can assign LiveData.value directly, and cancelling
     * viewModelJob stops any load still running.
     */
    private val scope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val mutableBottomSheetState = MutableLiveData<Int>()
    private val mutableUser = MutableLiveData<Item>()

    val bottomSheetState: LiveData<Int> = mutableBottomSheetState
    val user: LiveData<Item> = mutableUser
    val downloadedOnly: LiveData<Boolean> = settings.downloadedOnlyLiveData
    val streamOnWifiOnly: LiveData<Boolean> = settings.streamOnWifiOnlyLiveData
    val errors: LiveData<Event<ErrorMessage>> = player.events
    val currentMedia: LiveData<MediaMetadataCompat> = player.metadata

    init {
        player.connected.map {
            if (it) player.root else null
        }
    }

    override fun onCleared() {
        // Releases the browser connection and stops user loading once this ViewModel is no longer
        // used.
        viewModelJob.cancel()
        player.disconnect()
        super.onCleared()
    }

    /**
     * Both methods hand the media id to the controller and return true once that call returns.
     */
    fun removeDownload(item: MediaItemData): Boolean {
        player.removeDownloadedFile(item.mediaId)
        return true
    }

    fun download(item: MediaItemData): Boolean {
        player.download(item.mediaId)
        return true
    }

    fun loadUser(username: String) {
        scope.launch {
            // If the ViewModel is cleared before getUser finishes, the cancelled job never sets
            // the value.
            mutableUser.value = userLoader.getUser(username)
        }
    }

    /**
     * Toggles only when the item is the current media and the state is buffering, playing or
     * paused. Buffering or playing pauses. A state with ACTION_PLAY plays, and a paused state with
     * ACTION_PLAY_PAUSE also plays. Otherwise nothing is done. Any other item, or any other state,
     * starts the item with playFromMediaId. Example: tapping song B while A plays calls
     * playFromMediaId(B), and tapping A again pauses it.
     */
    fun playOrPause(item: MediaItemData) {
        val currentMedia = player.metadata.value
        player.transportControls.apply {
            val currentState = player.playbackState.value
            if ((currentState?.state == STATE_BUFFERING || currentState?.state == STATE_PLAYING || currentState?.state == STATE_PAUSED)
                    && item.mediaId == currentMedia?.getString(METADATA_KEY_MEDIA_ID)) {
                player.playbackState.value?.let { state ->
                    when {
                        state.state == STATE_BUFFERING || state.state == STATE_PLAYING -> pause()
                        state.actions and ACTION_PLAY != 0L -> play()
                        state.actions and ACTION_PLAY_PAUSE != 0L && state.state == STATE_PAUSED -> play()
                    }
                }
            } else {
                playFromMediaId(item.mediaId, null)
            }
        }
    }

    fun setBottomSheetState(state: Int) {
        mutableBottomSheetState.value = state
    }

}
