/*
 * Static setters that write dependencies straight into MusicService's fields, one value per call
 * and without checks, so a null argument is stored as is.
 */
package net.raltenix.airsonicplayer.service;

import com.google.android.exoplayer2.upstream.DataSource;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;

public final class MusicServiceInjector {
    public static void injectDataSourceFactory(MusicService $this$inject, DataSource.Factory dataSourceFactory) {
        $this$inject.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Each method fills the field its body names: here a PlaylistRepository is stored in
     * downloadTracker.
     */
    public static void injectNetworkSettings(MusicService $this$inject, PlaylistRepository downloadTracker) {
        $this$inject.downloadTracker = downloadTracker;
    }

    public static void injectUserPreferences(MusicService $this$inject, PlaybackSettings preferenceStorage) {
        $this$inject.preferenceStorage = preferenceStorage;
    }

    public static void injectPlaybackController(MusicService $this$inject, UserManager userManager) {
        $this$inject.userManager = userManager;
    }
}
