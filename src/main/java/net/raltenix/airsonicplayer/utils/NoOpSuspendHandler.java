package net.raltenix.airsonicplayer.utils;

import g.y;

import net.raltenix.airsonicplayer.service2.SongFetcher;

/**
 * Lets code that needs a SongFetcher run without fetching anything; mediaId is ignored.
 */
public final class NoOpSuspendHandler implements SongFetcher {
    // Does nothing and completes immediately.
    @Override
    public Object fetchSong(String mediaId, g.c0.d_2<? super y> continuation) {
        return y.a;
    }
}
