/*
 * Runs SyncServiceCallbacks against a real WorkManagerImpl whose tasks run on a single-thread
 * executor, then reads back the unique work named "SYNC_RECURRING_WORK_NAME:" followed by the uid.
 * A recurring sync of n days must enqueue periodic SchedulerWorker work n days apart, with the
 * user id as input. requestSync must start SyncService for that user, and cancel must leave the
 * unique work CANCELLED.
 */
package net.raltenix.airsonicplayer.sync

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** What sign-in and account editing ask of the sync scheduler (service.NotificationHelper). Moves to src/test/java once sync/SyncService.kt compiles. */
@RunWith(RobolectricTestRunner::class)
class SyncSchedulingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val uid = "1@airsonic"
    private val scheduler = SyncServiceCallbacks(context)
    private val background = Executors.newSingleThreadExecutor()
    /**
     * Clearing the delegate drops any WorkManager left by an earlier test, since initialize
     * refuses to run twice.
     */
    private val workManager = WorkManagerImpl.setDelegate(null).let { WorkManager.initialize(context, Configuration.Builder().setTaskExecutor(background).build()) }
        .let { WorkManager.getInstance(context) as WorkManagerImpl }

    /**
     * single() fails unless exactly one work item carries the unique name.
     */
    private fun work() = workManager.getWorkInfosForUniqueWork("SYNC_RECURRING_WORK_NAME:$uid").get().single()

    @Test
    fun aNonZeroIntervalSyncsThatManyDaysApart() {
        scheduler.scheduleRecurringSync(uid, 3)
        val work = work()
        // The read runs on the same single-thread executor, so it comes after the tasks queued
        // there before it.
        val spec = background.submit<WorkSpec> { workManager.workDatabase.workSpecDao().getWorkSpec(work.id.toString()) }.get()
        // Three days is 259,200,000 ms.
        assertEquals(listOf(WorkInfo.State.ENQUEUED, TimeUnit.DAYS.toMillis(3), SchedulerWorker::class.java.name, uid),
            listOf(work.state, spec.intervalDuration, spec.workerClassName, spec.input.getString("EXTRA_USER_ID")))
    }

    @Test
    fun intervalZeroSyncsOnceAndCancelsThePeriodicWork() {
        scheduler.scheduleRecurringSync(uid, 1)
        scheduler.requestSync(uid)
        scheduler.cancel(uid)
        // The started-service intent is the one requestSync sent.
        val started = shadowOf(context).nextStartedService
        assertEquals(listOf(SyncService::class.java.name, uid), listOf(started.component!!.className, started.getStringExtra("EXTRA_USER_ID")))
        assertEquals(WorkInfo.State.CANCELLED, work().state)
    }
}
