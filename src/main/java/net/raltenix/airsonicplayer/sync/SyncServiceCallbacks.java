package net.raltenix.airsonicplayer.sync;

import android.content.Context;

import net.raltenix.airsonicplayer.service.NotificationHelper;

/**
 * Forwards each NotificationHelper call to SyncService's static helpers with the stored context,
 * passing name and progress unchanged.
 */
public final class SyncServiceCallbacks implements NotificationHelper {
    private final Context context;

    public SyncServiceCallbacks(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void show(String name) {
        SyncService.Companion.requestSync(name, context);
    }

    @Override
    public void updateProgress(String name, long progress) {
        SyncService.Companion.scheduleRecurringSync(name, progress, context);
    }

    @Override
    public void cancel(String name) {
        SyncService.Companion.cancelRecurringSync(name, context);
    }
}
