/*
 * Exposes metadata, playback state, repeat mode and shuffle mode from one MediaBrowserController
 * as LiveData. It turns UI actions into transport-control calls on that same controller. The
 * LiveData instances are fetched once, at construction. The toggle methods read their current
 * values synchronously, so each toggle works from the last value the session delivered. The
 * controller is disconnected when this ViewModel is cleared.
 */
package net.raltenix.airsonicplayer.ui.browse;

import static android.support.v4.media.session.PlaybackStateCompat.REPEAT_MODE_ALL;
import static android.support.v4.media.session.PlaybackStateCompat.REPEAT_MODE_NONE;
import static android.support.v4.media.session.PlaybackStateCompat.REPEAT_MODE_ONE;
import static android.support.v4.media.session.PlaybackStateCompat.SHUFFLE_MODE_ALL;
import static android.support.v4.media.session.PlaybackStateCompat.SHUFFLE_MODE_NONE;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import net.raltenix.airsonicplayer.media.MediaBrowserController;

public final class MediaControlViewModel extends ViewModel {
    private final MediaBrowserController mediaSessionConnection;
    private final LiveData<MediaMetadataCompat> metadata;
    private final LiveData<PlaybackStateCompat> playbackState;
    private final LiveData<Integer> repeatMode;
    private final LiveData<Integer> shuffleMode;

    public MediaControlViewModel(MediaBrowserController mediaSessionConnection) {
        this.mediaSessionConnection = mediaSessionConnection;
        // Captured once. cycleRepeatMode, toggleShuffle and togglePlayPause later read the current
        // values of these same instances.
        this.metadata = mediaSessionConnection.getMetadata();
        this.playbackState = mediaSessionConnection.getPlaybackState();
        this.repeatMode = mediaSessionConnection.getRepeatMode();
        this.shuffleMode = mediaSessionConnection.getShuffleMode();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The controller is disconnected when the ViewModel goes away, so no transport call should
        // be made through it after this.
        this.mediaSessionConnection.disconnect();
    }

    public final LiveData<MediaMetadataCompat> getMetadata() {
        return this.metadata;
    }

    public final LiveData<PlaybackStateCompat> getPlaybackState() {
        return this.playbackState;
    }

    public final LiveData<Integer> getRepeatMode() {
        return this.repeatMode;
    }

    public final LiveData<Integer> getShuffleMode() {
        return this.shuffleMode;
    }

    public final void skipToNext() {
        this.mediaSessionConnection.getTransportControls().skipToNext();
    }

    public final void cycleRepeatMode() {
        // This may be null before the session reports a mode. The ternary below checks for null
        // before it compares.
        Integer mode = this.repeatMode.getValue();
        // Repeat cycles none → one → all → none. Any other value, or no value yet, goes to
        // none.
        this.mediaSessionConnection.getTransportControls().setRepeatMode(mode == null || mode != REPEAT_MODE_NONE ?
                mode != null && mode == REPEAT_MODE_ONE ? REPEAT_MODE_ALL : REPEAT_MODE_NONE : REPEAT_MODE_ONE);
    }

    public final void toggleShuffle() {
        // As with repeat, this is null until the session has reported a mode.
        Integer mode = this.shuffleMode.getValue();
        // No shuffle becomes shuffle all. Any other value, or no value yet, becomes no shuffle.
        this.mediaSessionConnection.getTransportControls().setShuffleMode(mode == null || mode != SHUFFLE_MODE_NONE ? SHUFFLE_MODE_NONE : SHUFFLE_MODE_ALL);
    }

    public final void togglePlayPause() {
        PlaybackStateCompat playbackState = this.playbackState.getValue();
        // Boxed to Integer so that a missing playback state can be told apart from a real state
        // code.
        Integer state = playbackState == null ? null : playbackState.getState();
        // Acts only on paused or playing. No state yet, or any other state such as buffering,
        // leaves playback untouched.
        if (state != null && state == STATE_PAUSED) {
            this.mediaSessionConnection.getTransportControls().play();
        } else if (state != null && state == STATE_PLAYING) {
            this.mediaSessionConnection.getTransportControls().pause();
        }
    }

    public final void skipToPrevious() {
        this.mediaSessionConnection.getTransportControls().skipToPrevious();
    }

    public final void seekTo(long newPosition) {
        // The position goes straight to the transport controls, which take it in milliseconds.
        this.mediaSessionConnection.getTransportControls().seekTo(newPosition);
    }
}
