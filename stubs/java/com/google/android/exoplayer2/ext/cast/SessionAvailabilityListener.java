// Stand-in for ExoPlayer's Cast extension (see CastPlayer): told when a Cast session comes and goes.
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
