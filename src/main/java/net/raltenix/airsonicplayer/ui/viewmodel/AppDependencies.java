/*
 * Accessors for app-wide objects: a PlaylistRepository, the Android Context, PlaybackSettings, a
 * BaseUrlProvider, a SuspendAction that yields a SongFetcher, and an OkHttpClient.
 */
package net.raltenix.airsonicplayer.ui.viewmodel;

import android.content.Context;

import okhttp3.OkHttpClient;

import net.raltenix.airsonicplayer.api.BaseUrlProvider;
import net.raltenix.airsonicplayer.service.SongFetcher;
import net.raltenix.airsonicplayer.service.PlaylistRepository;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.ui.async.SuspendAction;

public interface AppDependencies {
    PlaylistRepository getDownloadTracker();
    Context getContext();
    PlaybackSettings getPlaybackSettings();
    BaseUrlProvider getWifiSsidProvider();
    /**
     * The SongFetcher is produced asynchronously, through the continuation passed to the action's
     * run.
     */
    SuspendAction<SongFetcher> getSuspendAction();
    OkHttpClient getHttpClient();
}
