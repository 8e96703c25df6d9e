/*
 * Builds two immutable placeholder objects once, in a static initializer. One is a playback state
 * of STATE_NONE at position 0 with speed 0. The other is metadata with an empty media ID and a
 * zero duration. Together they describe a session that has nothing loaded.
 */
package net.raltenix.airsonicplayer.media;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public final class MediaDefaults {
    public static final PlaybackStateCompat emptyPlaybackState;
    public static final MediaMetadataCompat emptyMetadata;

    static {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        // Position 0 ms and playback speed 0.0, so no progress is extrapolated from this state.
        stateBuilder.setState(PlaybackStateCompat.STATE_NONE, 0, 0.0f);
        emptyPlaybackState = stateBuilder.build();
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        // These are the standard framework metadata key strings for media ID and duration.
        metadataBuilder.putString("android.media.metadata.MEDIA_ID", "");
        metadataBuilder.putLong("android.media.metadata.DURATION", 0L);
        emptyMetadata = metadataBuilder.build();
    }

    public static final PlaybackStateCompat getEmptyPlaybackState() {
        return emptyPlaybackState;
    }

    public static final MediaMetadataCompat getEmptyMetadata() {
        return emptyMetadata;
    }
}
