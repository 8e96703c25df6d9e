package net.raltenix.airsonicplayer.utils;

import kotlin.Unit;

import net.raltenix.airsonicplayer.service.SongFetcher;

/**
 * Lets code that needs a SongFetcher run without fetching anything; mediaId is ignored.
 */
public final class NoOpSuspendHandler implements SongFetcher {
    // Does nothing and completes immediately.
    @Override
    public Object fetchSong(String mediaId, kotlin.coroutines.Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
