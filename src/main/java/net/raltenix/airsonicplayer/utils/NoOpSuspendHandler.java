package net.raltenix.airsonicplayer.utils;

import kotlin.Unit;

import net.raltenix.airsonicplayer.service.SongFetcher;

/**
 * Lets code that needs a SongFetcher run without updating any download; userId is ignored.
 */
public final class NoOpSuspendHandler implements SongFetcher {
    // Does nothing and completes immediately.
    @Override
    public Object updatePinnedDownloads(String userId, kotlin.coroutines.Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
