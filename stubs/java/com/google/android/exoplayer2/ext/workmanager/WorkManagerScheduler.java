// Stand-in for ExoPlayer's WorkManager extension, which no registry here serves: it schedules a
// unique WorkManager job under the given requirements that starts the download service again.
package com.google.android.exoplayer2.ext.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.util.Util;

public final class WorkManagerScheduler implements Scheduler {
    /**
     * DEVICE_IDLE is left out, so an idle requirement is filtered away and never becomes a
     * WorkManager constraint, whereas ExoPlayer's WorkManagerScheduler supports it from API 23 by
     * requiring the device to be idle.
     */
    private static final int SUPPORTED_REQUIREMENTS = Requirements.NETWORK | Requirements.NETWORK_UNMETERED
            | Requirements.DEVICE_CHARGING | Requirements.DEVICE_STORAGE_NOT_LOW;

    private final WorkManager workManager;
    private final String workName;

    public WorkManagerScheduler(Context context, String workName) {
        this.workManager = WorkManager.getInstance(context.getApplicationContext());
        this.workName = workName;
    }

    @Override
    public boolean schedule(Requirements requirements, String servicePackage, String serviceAction) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(requirements.isUnmeteredNetworkRequired() ? NetworkType.UNMETERED
                        : requirements.isNetworkRequired() ? NetworkType.CONNECTED : NetworkType.NOT_REQUIRED)
                .setRequiresCharging(requirements.isChargingRequired())
                .setRequiresStorageNotLow(requirements.isStorageNotLowRequired())
                .build();
        Data input = new Data.Builder()
                .putInt("requirements", requirements.getRequirements())
                .putString("service_package", servicePackage)
                .putString("service_action", serviceAction)
                .build();
        workManager.enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(SchedulerWorker.class).setConstraints(constraints).setInputData(input).build());
        return true;
    }

    @Override
    public boolean cancel() {
        workManager.cancelUniqueWork(workName);
        return true;
    }

    @Override
    public Requirements getSupportedRequirements(Requirements requirements) {
        return requirements.filterRequirements(SUPPORTED_REQUIREMENTS);
    }

    /** Starts the service once WorkManager finds the requirements met. */
    public static final class SchedulerWorker extends Worker {
        public SchedulerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            Data input = getInputData();
            if (new Requirements(input.getInt("requirements", 0)).getNotMetRequirements(getApplicationContext()) != 0) {
                return Result.retry();
            }
            Intent intent = new Intent(input.getString("service_action")).setPackage(input.getString("service_package"));
            Util.startForegroundService(getApplicationContext(), intent);
            return Result.success();
        }
    }
}
