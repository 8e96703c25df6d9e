/*
 * Background work job that, when run, starts SyncService as a foreground service and passes on the
 * user id found in its input data under the key EXTRA_USER_ID.
 */
package net.raltenix.airsonicplayer.sync;

import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class SchedulerWorker extends Worker {
    private final Context context;
    private final WorkerParameters workerParameters;

    public SchedulerWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
        this.workerParameters = workerParameters;
    }

    @Override
    public ListenableWorker.Result doWork() {
        // getString returns null when the key is absent, and that null is put into the intent
        // unchanged.
        String userId = this.workerParameters.getInputData().getString("EXTRA_USER_ID");
        Intent syncService = new Intent(this.context, SyncService.class);
        syncService.putExtra("EXTRA_USER_ID", userId);
        androidx.core.content.ContextCompat.startForegroundService(this.context, syncService);
        // Reports success as soon as the service start is requested; the sync itself runs in the
        // service, so its failures never reach the work scheduler.
        return ListenableWorker.Result.success();
    }
}
