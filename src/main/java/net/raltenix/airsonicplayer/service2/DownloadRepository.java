package net.raltenix.airsonicplayer.service2;

import g.y;

/**
 * Both calls take a string id plus a DownloadStatus and return Object.
 */
public interface DownloadRepository { 
    Object updateStatus(String s, net.raltenix.airsonicplayer.core.model.DownloadStatus downloadStatus, g.c0.d_2<? super y> continuation);
    Object removeStatus(String id, net.raltenix.airsonicplayer.core.model.DownloadStatus downloadStatus, g.c0.d_2<? super y> continuation);
}
