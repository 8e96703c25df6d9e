/*
 * Contract for stored playback and user settings. It has getter and setter pairs for shuffle and
 * repeat modes, current user, latest media id and position, queue, transcoding and
 * downloaded-only, plus read-only download, streaming and theme flags.
 */
package net.raltenix.airsonicplayer.ui;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The stored user settings and playback state. The two LiveData getters let observers follow the
 * downloaded-only and stream-on-Wi-Fi-only settings.
 */
public interface PlaybackSettings {
    boolean isAutoDownloadPinned();
    boolean isDownloadOnWifiOnly();
    boolean isStreamOnWifiOnly();
    /**
     * Shuffle and repeat modes are plain ints, and the interface sets no allowed range for them.
     */
    int getShuffleMode();
    void setShuffleMode(int shuffleMode);
    String getCurrentUserId();
    void setCurrentUserId(String userId);
    String getLatestMediaId();
    void setLatestMediaId(String mediaId);
    void setLatestMediaPosition(long position);
    long getLatestMediaPosition();
    void setQueue(List<String> queue);
    List<String> getQueue();
    int getRepeatMode();
    void setRepeatMode(int repeatMode);
    void setTranscodeEnabled(boolean transcodeEnabled);
    boolean isTranscodeEnabled();
    boolean isDownloadedOnly();
    void setDownloadedOnly(boolean downloadedOnly);
    boolean isDarkThemeEnabled();
    LiveData<Boolean> getDownloadedOnlyLiveData();
    LiveData<Boolean> getStreamOnWifiOnlyLiveData();
}
