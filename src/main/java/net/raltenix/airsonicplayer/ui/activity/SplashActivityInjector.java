/*
 * Static setter that stores the given PlaybackSettings directly in a SplashActivity's
 * preferenceStorage field.
 */
package net.raltenix.airsonicplayer.ui.activity;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;

public final class SplashActivityInjector {
    public static void injectUserPreferences(SplashActivity $this$inject, PlaybackSettings preferenceStorage) {
        $this$inject.preferenceStorage = preferenceStorage;
    }
}
