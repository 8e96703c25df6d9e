/*
 * Static setters that assign a PlaybackSettings or UserManager to an AirsonicApplication's fields;
 * each overwrites any earlier value and does no null check.
 */
package net.raltenix.airsonicplayer;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.service.UserManager;

public final class AppInjector {

    public static void injectPlaybackSettings(AirsonicApplication application, PlaybackSettings playbackSettings) {
        application.playbackSettings = playbackSettings;
    }

    public static void injectUserManager(AirsonicApplication application, UserManager userManager) {
        application.userManager = userManager;
    }

}
