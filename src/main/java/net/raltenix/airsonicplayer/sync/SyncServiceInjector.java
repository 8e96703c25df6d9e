/*
 * Static setter that stores the given UserManager directly in a SyncService's userManager field.
 */
package net.raltenix.airsonicplayer.sync;

import net.raltenix.airsonicplayer.service.UserManager;

public final class SyncServiceInjector {
    public static void injectSyncController(SyncService $this$inject, UserManager userManager) {
        $this$inject.userManager = userManager;
    }
}
