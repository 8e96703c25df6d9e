/*
 * Runs a one-off database refresh for one user in a foreground service, and schedules or cancels
 * recurring refreshes through WorkManager. requestSync starts the service with the user id extra.
 * onHandleIntent then shows a progress notification, pauses downloads, takes Wi-Fi and CPU locks,
 * runs the user's sync manager and broadcasts a UI refresh. A finally block resumes downloads and
 * releases the locks. Periodic work runs SchedulerWorker under a unique name per user, with the
 * same user id key as its input.
 */
package net.raltenix.airsonicplayer.sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.google.android.exoplayer2.offline.DownloadService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance

import dagger.android.DaggerIntentService

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.download.AirsonicDownloadService
import net.raltenix.airsonicplayer.service.UserManager
import net.raltenix.airsonicplayer.ui.activity.MainActivity

import java.util.concurrent.TimeUnit

class SyncService : DaggerIntentService("SyncService") {
    @Inject lateinit var userManager: UserManager

    override fun onHandleIntent(intent: Intent?) {
        // A null intent ends the call before any channel, notification or foreground start.
        intent ?: return
        createSyncChannel(applicationContext, "net.raltenix.airsonicplayer.SYNC_JOB", R.string.sync_service_channel)
        val manager = NotificationManagerCompat.from(applicationContext)
        val builder = createBuilder()
        builder.setProgress(0, 0, true)
        // Must run before the long work, since requestSync launches this through
        // startForegroundService. The same id is reused for the progress updates below so they
        // replace this notification.
        startForeground(46336, builder.build())

        // runBlocking holds the IntentService worker thread until refreshDatabase returns, so
        // stopForeground below runs only after the sync and cleanup.
        runBlocking {
            val userId = intent.getStringExtra("EXTRA_USER_ID")
            val wifiLock = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).createWifiLock(
                WifiManager.WIFI_MODE_FULL, "airsonic:syncWifiLock")
            val cpuLock = (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "airsonic:syncCpuLock")

            // Downloads stay paused for the whole sync and are resumed in finally, whatever the
            // outcome.
            DownloadService.sendPauseDownloads(this@SyncService, AirsonicDownloadService::class.java, true)
            try {
                // Acquire failures are swallowed so a lock problem doesn't stop the sync. The
                // isHeld check keeps the same lock from being taken twice.
                if (!wifiLock.isHeld) wifiLock.acquire()
            } catch (_: Exception) {}
            try {
                // The 30-minute timeout (1,800,000 ms) frees the CPU lock even if the release
                // below is never reached.
                if (!cpuLock.isHeld) cpuLock.acquire(TimeUnit.MINUTES.toMillis(30))
            } catch (_: Exception) {}

            val trace = FirebasePerformance.getInstance().newTrace("sync_trace")
            try {
                trace.start()
                // userId!! throws when the extra is missing. The catch below records it, so no
                // sync runs but the cleanup still does.
                val component = userManager.getUserComponent(userId!!)
                // refreshDatabase gets a factory for fresh builders and a callback. Each
                // notification it hands back is posted under the foreground id, replacing the one
                // shown.
                component.syncManager().refreshDatabase({ createBuilder() }, {
                    manager.notify(46336, it)
                })
                // Sent only when the refresh didn't throw, carrying the user id so listeners can
                // tell which user's data changed.
                LocalBroadcastManager.getInstance(this@SyncService).sendBroadcast(Intent("net.raltenix.airsonicplayer.ACTION_REFRESH_UI").putExtra("USER_ID", userId))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                trace.stop()
                DownloadService.sendResumeDownloads(this@SyncService, AirsonicDownloadService::class.java, true)
                try {
                    if (wifiLock.isHeld) wifiLock.release()
                } catch (_: Exception) {}
                try {
                    if (cpuLock.isHeld) cpuLock.release()
                } catch (_: Exception) {}
            }

        }
        // Passing true also removes the progress notification.
        stopForeground(true)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Builds an ongoing notification with indeterminate progress on the sync channel. Tapping it
     * opens MainActivity with its parent stack and clears the activities above it.
     */
    private fun createBuilder() =
            NotificationCompat.Builder(applicationContext, "net.raltenix.airsonicplayer.SYNC_JOB").apply {
                setContentIntent(TaskStackBuilder.create(this@SyncService).apply {
                    addNextIntentWithParentStack(Intent(this@SyncService, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT))

                setSmallIcon(R.drawable.ic_sync_black_24dp)
                setContentTitle(getString(R.string.sync_notification_title))
                setProgress(0, 0, true)
                setOngoing(true)
            }
    
    /**
     * Channels exist only from Android O, so older versions skip this. It runs on every intent,
     * and re-creating an existing channel only updates its name.
     */
    private fun createSyncChannel(context: Context, channelId: String, channelName: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                    NotificationChannel(
                            channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW))
        }
    }

    companion object {
        fun cancelRecurringSync(userId: String, context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork("SYNC_RECURRING_WORK_NAME:" + userId)
        }

        /**
         * repeatInterval counts days, so 1 means daily. REPLACE swaps out any schedule already
         * held by this user, and each run waits for a connected network.
         */
        fun scheduleRecurringSync(userId: String, repeatInterval: Long, context: Context) {
            val constraints = Constraints.Builder().apply {
                setRequiredNetworkType(NetworkType.CONNECTED)
            }.build()
            val inputData = Data.Builder().putString("EXTRA_USER_ID", userId).build()

            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(
                            "SYNC_RECURRING_WORK_NAME:" + userId,
                            ExistingPeriodicWorkPolicy.REPLACE,
                            PeriodicWorkRequest.Builder(SchedulerWorker::class.java, repeatInterval, TimeUnit.DAYS).apply {
                                setConstraints(constraints)
                                setInputData(inputData)
                            }.build()
                    )
        }

        /**
         * A null userId is passed through unchanged. onHandleIntent then fails at userId!! and
         * only records the exception.
         */
        fun requestSync(userId: String?, context: Context) =
                Intent(context, SyncService::class.java).apply {
                    putExtra("EXTRA_USER_ID", userId)
                }.let { ContextCompat.startForegroundService(context, it) }
    }
}
