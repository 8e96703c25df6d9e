package net.raltenix.airsonicplayer.sync;

import android.content.Context;

import net.raltenix.airsonicplayer.service.NotificationHelper;

/**
 * Forwards each NotificationHelper call to SyncService's static helpers with the stored context,
 * passing user id and interval unchanged.
 */
public final class SyncServiceCallbacks implements NotificationHelper {
    private final Context context;

    public SyncServiceCallbacks(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void requestSync(String userId) {
        SyncService.Companion.requestSync(userId, context);
    }

    @Override
    public void scheduleRecurringSync(String userId, long repeatInterval) {
        SyncService.Companion.scheduleRecurringSync(userId, repeatInterval, context);
    }

    @Override
    public void cancel(String userId) {
        SyncService.Companion.cancelRecurringSync(userId, context);
    }
}
