// Stand-in for ExoPlayer's Cast extension, which no registry here serves, and for the Cast device it
// would drive: a player that follows the Cast framework's sessions, turns the items it is given into
// the Cast queue through its MediaItemConverter, keeps the play state and position it is told, and
// plays nothing.
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class CastPlayer extends SimpleBasePlayer {
    private final CastContext castContext;
    private final MediaItemConverter converter;
    private final SessionListener sessionListener = new SessionListener();
    private final List<MediaItem> items = new ArrayList<>();
    private final List<MediaQueueItem> queue = new ArrayList<>();
    private SessionAvailabilityListener availabilityListener;
    private int index;
    /**
     * The position stays where it was last set, whereas the real CastPlayer reads it from the
     * receiver, so there it advances during playback.
     */
    private long positionMs;
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private int repeatMode = Player.REPEAT_MODE_OFF;
    private boolean shuffle;

    public CastPlayer(CastContext castContext, MediaItemConverter converter) {
        super(Looper.getMainLooper());
        this.castContext = castContext;
        this.converter = converter;
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        availabilityListener = listener;
    }

    public boolean isCastSessionAvailable() {
        return castContext.getSessionManager().getCurrentCastSession() != null;
    }

    /** The Cast queue the receiver would play. */
    public List<MediaQueueItem> getMediaQueue() {
        return new ArrayList<>(queue);
    }

    @Override
    protected State getState() {
        List<MediaItemData> playlist = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            playlist.add(new MediaItemData.Builder(i).setMediaItem(items.get(i)).build());
        }
        // Every command is offered here. The real CastPlayer offers only the commands a Cast
        // receiver supports, and it leaves out the video surface.
        return new State.Builder()
                .setAvailableCommands(new Commands.Builder().addAllCommands().build())
                .setPlaylist(playlist)
                .setCurrentMediaItemIndex(items.isEmpty() ? C.INDEX_UNSET : index)
                .setContentPositionMs(positionMs)
                .setPlayWhenReady(playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                .setPlaybackState(items.isEmpty() ? Player.STATE_IDLE : playbackState)
                .setRepeatMode(repeatMode)
                .setShuffleModeEnabled(shuffle)
                .build();
    }

    @Override
    protected ListenableFuture<?> handleSetMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        items.clear();
        items.addAll(mediaItems);
        queue.clear();
        for (MediaItem item : mediaItems) {
            queue.add(converter.toMediaQueueItem(item));
        }
        index = startIndex == C.INDEX_UNSET ? 0 : startIndex;
        positionMs = startPositionMs == C.TIME_UNSET ? 0 : startPositionMs;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        // The player turns READY at once, whereas the real CastPlayer's playback state follows the
        // status the receiver reports.
        playbackState = Player.STATE_READY;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        if (mediaItemIndex != C.INDEX_UNSET) {
            index = mediaItemIndex;
        }
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : positionMs;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetShuffleModeEnabled(boolean shuffleModeEnabled) {
        shuffle = shuffleModeEnabled;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        playbackState = Player.STATE_IDLE;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleRemoveMediaItems(int fromIndex, int toIndex) {
        items.subList(fromIndex, toIndex).clear();
        queue.subList(fromIndex, toIndex).clear();
        index = Math.min(index, Math.max(items.size() - 1, 0));
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        return Futures.immediateVoidFuture();
    }

    private final class SessionListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            if (availabilityListener != null) availabilityListener.onCastSessionAvailable();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            if (availabilityListener != null) availabilityListener.onCastSessionAvailable();
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            if (availabilityListener != null) availabilityListener.onCastSessionUnavailable();
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }
    }
}
