package net.raltenix.airsonicplayer.media;

import android.os.Bundle;

public final class MediaItemUtils {

    /**
     * Returns true if [mediaItem] is playable.
     */
    public static final boolean isPlayable(MediaItemData mediaItem, boolean isOnline, boolean playableIfInCache,
            boolean ignoreNetworkState) {
        // When playableIfInCache is set, every item counts as playable, whatever its download
        // status or the network state.
        if (!playableIfInCache) {
            // Downloaded (2) or downloading (1) items are playable; any other item only when
            // ignoreNetworkState is set and isOnline is not
            Bundle extras = mediaItem.getExtras();
            // A missing extras bundle reads as status 0, which matches neither branch below.
            long downloadStatus = extras != null ? extras.getLong("android.media.extra.DOWNLOAD_STATUS") : 0L;
            return downloadStatus == 2L
                    || downloadStatus == 1L
                    || (ignoreNetworkState && !isOnline);
        } else {
            return true;
        }
    }
}
