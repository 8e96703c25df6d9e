package net.raltenix.airsonicplayer.ui.browse;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import net.raltenix.airsonicplayer.media.MediaBrowserController;

/**
 * Exposes the controller's session LiveData and forwards user commands to its transport controls.
 */
public final class MediaControlViewModel extends ViewModel {
    private final MediaBrowserController mediaSessionConnection;
    private final LiveData<MediaMetadataCompat> metadata;
    private final LiveData<PlaybackStateCompat> playbackState;
    private final LiveData<Integer> repeatMode;
    private final LiveData<Integer> shuffleMode;

    public MediaControlViewModel(MediaBrowserController mediaSessionConnection) {
        this.mediaSessionConnection = mediaSessionConnection;
        this.metadata = mediaSessionConnection.getMetadata();
        this.playbackState = mediaSessionConnection.getPlaybackState();
        this.repeatMode = mediaSessionConnection.getRepeatMode();
        this.shuffleMode = mediaSessionConnection.getShuffleMode();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disconnects the controller once the owner of this view model is gone.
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
        Integer mode = this.repeatMode.getValue();
        // Repeat cycles 0 → 1 → 2 → 0 (none, one, all). Any other value, or no value yet, goes to
        // 0.
        this.mediaSessionConnection.getTransportControls().setRepeatMode(mode == null || mode != 0 ?
                mode != null && mode == 1 ? 2 : 0 : 1);
    }

    public final void toggleShuffle() {
        Integer mode = this.shuffleMode.getValue();
        // Shuffle 0 becomes 1. Any other value, or no value yet, becomes 0.
        this.mediaSessionConnection.getTransportControls().setShuffleMode(mode == null || mode != 0 ? 0 : 1);
    }

    public final void togglePlayPause() {
        PlaybackStateCompat playbackState = this.playbackState.getValue();
        Integer state = playbackState == null ? null : playbackState.getState();
        // Acts only on state 2 (paused) or 3 (playing). No state yet, or any other state such as
        // buffering, leaves playback untouched.
        if (state != null && state == 2) {
            this.mediaSessionConnection.getTransportControls().play();
        } else if (state != null && state == 3) {
            this.mediaSessionConnection.getTransportControls().pause();
        }
    }

    public final void skipToPrevious() {
        this.mediaSessionConnection.getTransportControls().skipToPrevious();
    }

    public final void seekTo(long newPosition) {
        this.mediaSessionConnection.getTransportControls().seekTo(newPosition);
    }
}
