/*
 * Supplies Cast framework options: no extra session providers, the default media receiver,
 * stopping the receiver when a session ends, and reconnection enabled. Its media options turn off
 * both the Cast notification and the Cast media session.
 */
package net.raltenix.airsonicplayer;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.android.gms.cast.framework.SessionProvider;

import java.util.Collections;
import java.util.List;

@Keep
public class CastOptionsProvider implements com.google.android.gms.cast.framework.OptionsProvider {

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return Collections.emptyList();
    }

    @Override
    public com.google.android.gms.cast.framework.CastOptions getCastOptions(Context context) {
        com.google.android.gms.cast.framework.media.CastMediaOptions.Builder mediaBuilder = new com.google.android.gms.cast.framework.media.CastMediaOptions.Builder();
        // Null notification options leave the Cast framework without its own media notification.
        mediaBuilder.setNotificationOptions(null);
        mediaBuilder.setMediaSessionEnabled(false);
        // Media options are built first because castBuilder.setCastMediaOptions takes them.
        com.google.android.gms.cast.framework.media.CastMediaOptions mediaOptions = mediaBuilder.build();

        com.google.android.gms.cast.framework.CastOptions.Builder castBuilder = new com.google.android.gms.cast.framework.CastOptions.Builder();
        castBuilder.setReceiverApplicationId(com.google.android.gms.cast.CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID);
        castBuilder.setStopReceiverApplicationWhenEndingSession(true);
        castBuilder.setEnableReconnectionService(true);
        castBuilder.setCastMediaOptions(mediaOptions);
        return castBuilder.build();
    }
}
