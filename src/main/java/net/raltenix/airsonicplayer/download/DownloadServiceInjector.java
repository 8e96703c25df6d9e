/*
 * Static setters that write a download manager and playback settings straight into the fields of
 * an AirsonicDownloadService instance, so code outside the service can supply them. Each call
 * overwrites any earlier value in that field.
 */
package net.raltenix.airsonicplayer.download;

import com.google.android.exoplayer2.offline.DownloadManager;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;

public final class DownloadServiceInjector {

    public static void setDownloadManager(AirsonicDownloadService instance, DownloadManager downloadManager) {
        instance.downloadManager = downloadManager;
    }

    public static void setPlaybackSettings(AirsonicDownloadService instance,
                                           PlaybackSettings playbackSettings) {
        instance.container = playbackSettings;
    }
}
