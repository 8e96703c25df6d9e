/*
 * Final class with no members, so it declares nothing to call.
 */
package net.raltenix.airsonicplayer.ui;

public final class PlaybackUtils {
}
