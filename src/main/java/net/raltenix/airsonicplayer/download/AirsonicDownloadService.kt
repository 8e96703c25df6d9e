/*
 * Runs a foreground download service on ExoPlayer's DownloadService with a WorkManager scheduler,
 * backed by an injected DownloadManager. While downloads run, the base class shows a progress
 * notification built from the current download list. The service also listens to the manager: each
 * time a download reaches the completed or failed state, it posts a separate notification. That
 * notification is titled from the request's JSON data, or from the raw data text if parsing fails.
 * Injection must happen before super.onCreate, and the notification helper must be built before
 * any notification is requested.
 */
package net.raltenix.airsonicplayer.download

import android.app.Notification
import com.google.android.exoplayer2.ext.workmanager.WorkManagerScheduler
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.NotificationUtil
import com.google.android.exoplayer2.util.Util
import com.squareup.moshi.Moshi
import dagger.android.AndroidInjection
import javax.inject.Inject
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.ui.PlaybackSettings

class AirsonicDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    R.string.download_service_channel,
    R.string.download_service_channel_description
), DownloadManager.Listener {
    // Renamed getter so it does not clash with the overridden getDownloadManager()
    @Inject
    @get:JvmName("getInjectedDownloadManager")
    lateinit var downloadManager: DownloadManager

    @Inject
    lateinit var container: PlaybackSettings

    /**
     * Set in onCreate, so getForegroundNotification and onDownloadChanged only work after
     * creation.
     */
    private lateinit var notificationHelper: DownloadNotificationHelper
    private val moshi = Moshi.Builder().build()
    /**
     * Because DownloadRequestData is marked for code generation, Moshi resolves this to
     * DownloadRequestDataJsonAdapter without a reflection factory.
     */
    private val requestDataAdapter = moshi.adapter(DownloadRequestData::class.java)

    override fun getDownloadManager(): DownloadManager = downloadManager
    /**
     * Each call builds a new scheduler under the same WorkManager work name.
     */
    override fun getScheduler(): WorkManagerScheduler = WorkManagerScheduler(this, "AIRSONIC_WORK_DISPATCHER")

    /**
     * The requirement flags are ignored; progress comes only from the given download list, with no
     * content intent or message.
     */
    override fun getForegroundNotification(list: MutableList<Download>, notMetRequirements: Int): Notification {
        return notificationHelper.buildProgressNotification(
            this,
            R.drawable.ic_file_download_black_24dp,
            null,
            null,
            list
        )
    }

    override fun onCreate() {
        // Fills the lateinit fields first, so the base class's creation and the listener
        // registration below see the injected manager.
        AndroidInjection.inject(this)
        super.onCreate()
        notificationHelper = DownloadNotificationHelper(this, CHANNEL_ID)
        // Paired with removeListener in onDestroy, which runs before the base class tears down.
        downloadManager.addListener(this)
    }

    override fun onDestroy() {
        downloadManager.removeListener(this)
        super.onDestroy()
    }

    // The download manager reports each change here; the notification work is below.
    override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) =
        onDownloadChanged(download)

    fun onDownloadChanged(download: Download) {
        val title = try {
            // The request data is read as UTF-8 JSON, for example {"title":"Song","mediaId":"7"}
            // gives "Song". A parse exception falls back to the whole text, and a null parse
            // result leaves the title null.
            requestDataAdapter.fromJson(Util.fromUtf8Bytes(download.request.data))?.title
        } catch (e: Exception) {
            Util.fromUtf8Bytes(download.request.data)
        }

        val notification: Notification? = when (download.state) {
            Download.STATE_COMPLETED -> {
                notificationHelper.buildDownloadCompletedNotification(
                    this,
                    R.drawable.ic_download_done,
                    null,
                    title
                )
            }
            Download.STATE_FAILED -> {
                notificationHelper.buildDownloadFailedNotification(
                    this,
                    R.drawable.ic_download_done,
                    null,
                    title
                )
            }
            else -> {
                null
            }
        }

        // Each completed or failed download gets an ID of its own, apart from the foreground one,
        // so progress updates and the service's stop leave it. Other states post nothing here.
        notification?.let { NotificationUtil.setNotification(this, nextNotificationId++, it) }
    }

    companion object {
        private const val CHANNEL_ID = "net.raltenix.airsonicplayer.DOWNLOAD"
        private const val FOREGROUND_NOTIFICATION_ID = 46080
        /**
         * Shared by every service instance in the process. It starts at 46081 and grows by one per
         * posted notification, so it never reuses the foreground ID.
         */
        private var nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1
    }
}
