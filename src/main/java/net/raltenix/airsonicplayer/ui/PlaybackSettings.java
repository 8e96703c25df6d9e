package net.raltenix.airsonicplayer.ui;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Playback state that can be read and set. The two LiveData getters let observers follow loading
 * and playing changes.
 */
public interface PlaybackSettings {
    boolean isPlaying();
    boolean isPaused();
    boolean isBuffering();
    int getCurrentIndex();
    void setCurrentIndex(int index);
    String getCurrentId();
    void setCurrentId(String id);
    String getCurrentTitle();
    void setCurrentTitle(String title);
    void seekTo(long seek);
    long getPosition();
    void setQueue(List<String> queue);
    List<String> getQueue();
    int getRepeatMode();
    void setRepeatMode(int repeatMode);
    void setShuffleEnabled(boolean shuffleEnabled);
    boolean isShuffleEnabled();
    boolean isMuted();
    void setMuted(boolean muted);
    boolean isStopped();
    LiveData<Boolean> getIsLoadingLiveData();
    LiveData<Boolean> getIsPlayingLiveData();
}
