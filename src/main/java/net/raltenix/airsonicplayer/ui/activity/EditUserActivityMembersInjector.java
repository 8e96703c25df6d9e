/*
 * Static setters that write a PlaybackSettings into preferenceStorage and a UserManager into
 * userManager on an EditUserActivity, storing a null argument as is.
 */
package net.raltenix.airsonicplayer.ui.activity;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.service.UserManager;

public final class EditUserActivityMembersInjector {
    public static void injectUserPreferences(EditUserActivity $this$inject, PlaybackSettings preferenceStorage) {
        $this$inject.preferenceStorage = preferenceStorage;
    }

    public static void injectPlaybackController(EditUserActivity $this$inject, UserManager userManager) {
        $this$inject.userManager = userManager;
    }
}
