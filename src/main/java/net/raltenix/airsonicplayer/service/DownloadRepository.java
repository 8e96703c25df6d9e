package net.raltenix.airsonicplayer.service;

import kotlin.Unit;

/**
 * Both calls take a song or episode id plus a DownloadStatus and return Object.
 */
public interface DownloadRepository { 
    Object updateSongDownloadStatus(String songId, net.raltenix.airsonicplayer.core.model.DownloadStatus downloadStatus, kotlin.coroutines.Continuation<? super Unit> continuation);
    Object updateEpisodeDownloadStatus(String episodeId, net.raltenix.airsonicplayer.core.model.DownloadStatus downloadStatus, kotlin.coroutines.Continuation<? super Unit> continuation);
}
