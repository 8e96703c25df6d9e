/*
 * Shadows that keep one session's callback and queue, and every controller built, in static
 * fields, so the MediaSession that last set them is the one all MediaControllers read and command.
 * Each session setter first runs the framework's own method through the reflector, then records or
 * forwards the value; reset clears all of this between tests.
 */
package net.raltenix.airsonicplayer.testing;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's framework MediaSession and MediaController pass nothing between them. These shadows
 * join them as Android does for the one session a test runs: the metadata the session sets reaches
 * every controller, a controller reads the session's queue, and its transport commands reach the
 * session's callback.
 */
@Implements(MediaSession.class)
public class ShadowSessionBridge extends ShadowMediaSession {
    /**
     * Commands from Controls call this directly, so a session must have called setCallback before
     * any transport command arrives.
     */
    private static MediaSession.Callback callback;
    private static List<MediaSession.QueueItem> queue;
    /**
     * Every controller constructed since the last reset; none is removed, so each receives
     * metadata until reset.
     */
    private static final List<ShadowMediaController> controllers = new ArrayList<>();

    @RealObject
    private MediaSession session;

    @Implementation
    protected void setCallback(MediaSession.Callback callback, Handler handler) {
        // The @Direct reflector runs the real setCallback, so the framework session still holds
        // the callback as it would without this shadow.
        reflector(SessionReflector.class, session).setCallback(callback, handler);
        ShadowSessionBridge.callback = callback;
    }

    @Implementation
    protected void setMetadata(MediaMetadata metadata) {
        reflector(SessionReflector.class, session).setMetadata(metadata);
        // Loops over a copy, so a metadata listener that builds a new controller does not change
        // the list mid-iteration.
        for (ShadowMediaController controller : new ArrayList<>(controllers)) controller.executeOnMetadataChanged(metadata);
    }

    @Implementation
    protected void setQueue(List<MediaSession.QueueItem> queue) {
        reflector(SessionReflector.class, session).setQueue(queue);
        ShadowSessionBridge.queue = queue;
    }

    @Resetter
    public static void reset() {
        // Clears the parent shadow's static state as well as this bridge's own.
        ShadowMediaSession.reset();
        callback = null;
        queue = null;
        controllers.clear();
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);

        @Direct
        void setMetadata(MediaMetadata metadata);

        @Direct
        void setQueue(List<MediaSession.QueueItem> queue);
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // Added after the parent constructor has run, so metadata reaches only a set-up
            // controller.
            controllers.add(this);
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            // Null until some session has called setQueue.
            return queue;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            // Runs the callback at once on the calling thread, not through the handler given to
            // setCallback.
            callback.onPlay();
        }

        @Implementation
        protected void pause() {
            callback.onPause();
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            callback.onPlayFromMediaId(mediaId, extras);
        }
    }
}
