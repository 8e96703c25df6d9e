package net.raltenix.airsonicplayer.service;

import kotlin.Unit;

/**
 * Both calls take a string id plus a DownloadStatus and return Object.
 */
public interface DownloadRepository { 
    Object updateSongDownloadStatus(String s, net.raltenix.airsonicplayer.core.model.DownloadStatus downloadStatus, kotlin.coroutines.Continuation<? super Unit> continuation);
    Object updateEpisodeDownloadStatus(String id, net.raltenix.airsonicplayer.core.model.DownloadStatus downloadStatus, kotlin.coroutines.Continuation<? super Unit> continuation);
}
