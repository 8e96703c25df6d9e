/*
 * Runs playback for the service on either a local ExoPlayer or, when the Cast framework can be
 * reached, a CastPlayer, and moves the media session connector, the notification and a wake lock
 * to whichever is active. Media session prepare requests resolve items through the search
 * callbacks, persist their ids to the settings and load them into the current player. Each switch
 * of player stops and clears the old one and reloads the saved queue, position and modes into the
 * new one. The notification adapter reads the same queue to fill in titles, icons and a deep link.
 * The notification listener keeps the service in the foreground while playback is ongoing and
 * stops it after a timeout. Every coroutine runs in one scope that release() cancels, so release()
 * must be the last call.
 */
package net.raltenix.airsonicplayer.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.os.ResultReceiver
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.TypedValue

import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.MediaItemConverter
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext

import java.io.FileInputStream
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.auto.MetaUriBuilder.INSTANCE as MetaUriBuilder
import net.raltenix.airsonicplayer.extensions.toMediaItem
import net.raltenix.airsonicplayer.media.MediaDefaults
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.ui.activity.MainActivity

/**
 * Manages the local and cast players, the media session connector and the playback notification.
 */
class PlayerManager(
    private val service: Service,
    token: MediaSessionCompat.Token,
    private val dispatcher: (Player) -> Player,
    private val mediaSessionConnector: MediaSessionConnector,
    dataSourceFactory: DataSource.Factory,
    private val settings: PlaybackSettings,
    private val userManager: UserManager,
    private val searchCallback: suspend (String) -> List<MediaMetadataCompat>?,
    private val idsSearchCallback: suspend (List<String>) -> List<MediaMetadataCompat>?
) {
    /**
     * Supervisor job, so a failed child such as an icon download does not cancel the other
     * coroutines; release() cancels it and with it every coroutine still pending.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Main dispatcher, so player and settings calls made inside launched coroutines run on the
     * main thread; only the icon download switches to IO.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * 320dp converted to pixels and rounded to nearest, e.g. density 2.0 gives 640 + 0.5,
     * truncated to 640, and density 1.5 gives 480.
     */
    private val iconSizePx = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, service.resources.displayMetrics) + 0.5f).toInt()

    private val exoPlayer: SimpleExoPlayer
    /**
     * Null when the cast context could not be created, in which case only the local player is ever
     * used.
     */
    private val castPlayer: CastPlayer?

    private var currentPlayer: Player? = null

    /**
     * List last passed to loadItems; its indices match the player's window indices because both
     * are built from the same list.
     */
    private var queue: List<MediaMetadataCompat> = listOf()
    private val playbackPreparer = MediaPlaybackPreparer()
    private val notificationManager: PlayerNotificationManager
    private val loadErrorPolicy = CustomLoadErrorPolicy()

    // Incremented for every icon request; only the latest request delivers its bitmap
    private var iconRequestCount: Int = 0
    /**
     * Uri of the latest icon request with its download, so a finished bitmap can be reused while
     * the same item stays current.
     */
    private var pendingIcon: Pair<Uri, Deferred<Bitmap?>>? = null
    /**
     * Held only while the cast player is active.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    init {
        // Audio focus handling is on (second argument true), playback pauses when output becomes
        // noisy, and the network wake mode keeps CPU and Wi-Fi awake during local playback.
        exoPlayer = SimpleExoPlayer.Builder(service)
            .setMediaSourceFactory(ProgressiveMediaSource.Factory(dataSourceFactory, AudioExtractorsFactory()).setLoadErrorHandlingPolicy(loadErrorPolicy))
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .setHandleAudioBecomingNoisy(true)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(),
                true
            )
            .build()
        // Any exception while creating the cast context or player leaves castPlayer null instead
        // of failing construction.
        castPlayer = try {
            val castContext = CastContext.getSharedInstance(service)
            CastPlayer(castContext, CastMediaItemConverter()).apply {
                setSessionAvailabilityListener(CastAvailabilityListener())
            }
        } catch (e: Exception) {
            null
        }

        notificationManager = PlayerNotificationManager.Builder(
            service,
            NOW_PLAYING_NOTIFICATION,
            NOTIFICATION_CHANNEL,
            NotificationDescriptionAdapter()
        ).setChannelNameResourceId(R.string.notification_channel)
            .setNotificationListener(NotificationStateListener())
            .build().apply {
            // Ties the notification's controls to the media session.
            setMediaSessionToken(token)
            setSmallIcon(R.drawable.ic_notification)
        }

        mediaSessionConnector.setPlaybackPreparer(playbackPreparer)
        // Starts on the cast player if a cast session already exists, otherwise on the local
        // player.
        setActivePlayer(castPlayer?.takeIf { it.isCastSessionAvailable } ?: exoPlayer)
    }

    /**
     * Glide caches the image to a file sized iconSizePx square, then it is decoded into a bitmap
     * on the IO dispatcher; any failure, including cancellation of the wait, yields null.
     */
    private fun downloadIconAsync(uri: Uri): Deferred<Bitmap?> {
        return scope.async(Dispatchers.IO) {
            val glide = GlideHelper.getRequestManager(service)

            val future = glide.asFile()
                .load(uri)
                .submit(iconSizePx, iconSizePx)

            try {
                // Blocks the IO thread until Glide finishes or fails.
                future.get()?.let {
                    FileInputStream(it).use { input ->
                        BitmapFactory.decodeStream(input)
                    }
                }
            } catch (e: Exception) {
                null
            } finally {
                // not going to store it past this job
                glide.clear(future)
            }
        }
    }

    /**
     * Copies shuffle and repeat settings onto the player: any nonzero shuffle value enables
     * shuffle, and repeat values 1 and 2 map to one and all, any other value such as 3 to off.
     */
    private fun applyPlaybackModes(player: Player) {
        player.shuffleModeEnabled = settings.shuffleMode != 0
        player.repeatMode = when (settings.getRepeatMode()) {
            1 -> Player.REPEAT_MODE_ONE
            2 -> Player.REPEAT_MODE_ALL
            else -> Player.REPEAT_MODE_OFF
        }
        // Restores the saved queue in the background: the stored ids are resolved to metadata, an
        // empty result stops the player, otherwise the items load at the saved media id and
        // position.
        settings.getQueue()?.let { ids ->
            scope.launch {
                idsSearchCallback(ids).orEmpty()
                    .ifEmpty {
                        currentPlayer?.stop()
                        return@launch
                    }
                    .let {
                        val mediaId = settings.latestMediaId
                        val position = settings.latestMediaPosition

                        loadItems(it, mediaId, position)
                    }
            }
        }
    }

    /**
     * An empty queue clears the stored value; items without a media id are dropped, so the stored
     * list can be shorter than the queue.
     */
    private fun saveQueueMediaIds(queue: List<MediaMetadataCompat>) {
        if (queue.isEmpty()) {
            settings.setQueue(null)
        } else {
            queue.mapNotNull { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }.let {
                settings.setQueue(it)
            }
        }
    }

    @SuppressLint("WakelockTimeout")
    private fun setActivePlayer(player: Player) {
        // Returning early avoids stopping and reloading the player already in use.
        if (currentPlayer == player)
            return

        // Playing state carries over only when leaving the local player; leaving the cast player
        // always gives the new player playWhenReady false.
        val wasResuming = currentPlayer == exoPlayer && exoPlayer.playWhenReady

        // The old player is stopped and emptied before the session and notification move to the
        // new one.
        currentPlayer?.run { stop(); clearMediaItems() }
        // The session connector and notification receive the player returned by the dispatcher
        // function, not the raw player.
        mediaSessionConnector.setPlayer(dispatcher(player))
        currentPlayer = player
        player.playWhenReady = wasResuming
        notificationManager.setPlayer(dispatcher(player))

        // Refills the new player from the saved queue, since the previous player's items were
        // cleared.
        applyPlaybackModes(player)

        // Keep the CPU awake while casting; the local player manages its own wake lock
        wakeLock = if (player is CastPlayer) {
            (service.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager")
                .apply {
                    // Not reference counted, so a single release frees it however often acquire
                    // ran.
                    setReferenceCounted(false)
                    try {
                        acquire()
                    } catch (e: Exception) {
                        // ignored
                    }
                }
        } else {
            try {
                // Switching back to the local player frees the cast wake lock, if one is held.
                wakeLock?.release()
            } catch (e: Exception) {
                // ignored
            }
            null
        }
    }

    /**
     * Adds the item's full metadata bundle to the description's extras when it has extras and
     * returns that same description object; windowIndex must lie inside the queue.
     */
    fun getMediaDescription(windowIndex: Int): MediaDescriptionCompat {
        return queue[windowIndex].let {
            val description = it.description
            description.extras?.putAll(it.bundle)
            description
        }
    }

    /**
     * Sets the queue even when there is no player. The start item is the first whose media id
     * equals mediaId; with no match, including a null mediaId, playback starts at the first item's
     * default position.
     */
    private suspend fun loadItems(items: List<MediaMetadataCompat>, mediaId: String?, position: Long) {
        queue = items
        val player = currentPlayer ?: return
        val mediaItems = items.map { it.toMediaItem(userManager) }
        val startIndex = items.indexOfFirst { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }

        if (startIndex != -1) {
            player.setMediaItems(mediaItems, startIndex, position)
        } else {
            player.setMediaItems(mediaItems)
        }
        // Prepares only; whether playback starts is set by the caller through playWhenReady.
        player.prepare()
    }

    /**
     * Detaches the session and notification before releasing the players, then frees the wake lock
     * and cancels all coroutines.
     */
    fun release() {
        mediaSessionConnector.setPlayer(null)
        mediaSessionConnector.setPlaybackPreparer(null)
        notificationManager.setPlayer(null)

        exoPlayer.release()
        castPlayer?.let {
            it.setSessionAvailabilityListener(null)
            it.release()
        }

        try {
            wakeLock?.release()
        } catch (e: Exception) {
            // ignored
        }
        wakeLock = null

        job.cancel()
    }

    /**
     * Stores 0 when no player is active.
     */
    fun savePlaybackPosition() {
        settings.setLatestMediaPosition(currentPlayer?.currentPosition ?: 0)
    }

    /**
     * Handles media session prepare requests; media id and search requests load a new queue,
     * others do nothing.
     */
    private inner class MediaPlaybackPreparer : MediaSessionConnector.PlaybackPreparer {
        /**
         * The media id is handed to the search callback; the result is persisted even when empty,
         * which clears the stored queue, and playback starts at the item with that id from
         * position 0.
         */
        override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
            scope.launch {
                searchCallback(mediaId).orEmpty().let {
                    saveQueueMediaIds(it)

                    if (it.isEmpty()) {
                        currentPlayer?.stop()
                        return@launch
                    }

                    loadItems(it, mediaId, 0)

                    currentPlayer?.playWhenReady = playWhenReady
                }
            }
        }

        /**
         * Advertised actions are limited to media id and search, matching the two prepare methods
         * that load items.
         */
        override fun getSupportedPrepareActions(): Long =
            PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

        /**
         * No custom commands are handled.
         */
        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean {
            return false
        }

        override fun onPrepare(playWhenReady: Boolean) {

        }

        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
            // All songs of the last known user whose title, artist or album contains the query;
            // an empty query keeps them all.
            scope.launch {
                val keys = listOf(MediaMetadataCompat.METADATA_KEY_TITLE, MediaMetadataCompat.METADATA_KEY_ARTIST, MediaMetadataCompat.METADATA_KEY_ALBUM)
                // An empty search string fetches all songs for the stored user, then filtering is
                // done here, e.g. query "love" matches a title "Lovesong" since case is ignored.
                searchCallback(MetaUriBuilder.songUri(settings.currentUserId, "")).orEmpty()
                    .filter { song -> keys.any { song.getString(it)?.contains(query, ignoreCase = true) == true } }
                    .let {
                        saveQueueMediaIds(it)
                        if (it.isEmpty()) {
                            currentPlayer?.stop()
                            return@launch
                        }
                        // No media id is passed, so playback starts at the first match.
                        loadItems(it, null, 0)
                        currentPlayer?.playWhenReady = playWhenReady
                    }
            }
        }

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {

        }
    }

    /**
     * Supplies notification text, icon and tap action from the current window's queue entry.
     */
    inner class NotificationDescriptionAdapter : PlayerNotificationManager.MediaDescriptionAdapter {
        private fun getCurrentDescription(player: Player): MediaDescriptionCompat {
            // An empty timeline falls back to default empty metadata, so the queue is not indexed.
            if (player.currentTimeline.isEmpty) {
                return MediaDefaults.getEmptyMetadata().description
            }

            return getMediaDescription(player.currentWindowIndex)
        }

        /**
         * The media id's authority is the user id and a missing one throws. The uri type code
         * selects the destination; for most types the second path segment is rebuilt into the
         * destination's media id. An unrecognised type throws.
         */
        private fun createContentIntent(mediaId: String): PendingIntent? {
            val builder = NavDeepLinkBuilder(service)
                .setComponentName(MainActivity::class.java)
                .setGraph(R.navigation.main_graph)

            val uri = Uri.parse(mediaId)
            val userId = uri.authority ?: throw IllegalArgumentException()
            val args = Bundle().apply {
                putString("userId", userId)
            }

            // Open the screen matching the type of the media id
            when (MetaUriBuilder.uriType(mediaId)) {
                31 -> {
                    builder.setDestination(R.id.navigation_music_library)
                        .setArguments(args)
                }
                22 -> {
                    // Requires at least two path segments.
                    val albumId = uri.pathSegments[1]
                    builder.setDestination(R.id.navigation_album)
                        .setArguments(args.apply { putString("mediaId", MetaUriBuilder.albumUri(userId, albumId)) })
                }
                13 -> {
                    val artistId = uri.pathSegments[1]
                    builder.setDestination(R.id.navigation_artist_songs)
                        .setArguments(args.apply { putString("mediaId", MetaUriBuilder.artistSongsUri(userId, artistId)) })
                }
                51 -> {
                    builder.setDestination(R.id.navigation_podcasts)
                        .setArguments(args)
                }
                52 -> {
                    val podcastId = uri.pathSegments[1]
                    builder.setDestination(R.id.navigation_podcast_channel)
                        .setArguments(args.apply { putString("mediaId", MetaUriBuilder.podcastChannelUri(userId, podcastId)) })
                }
                34 -> {
                    val playlistId = uri.pathSegments[1]
                    builder.setDestination(R.id.navigation_playlist)
                        .setArguments(args.apply { putString("mediaId", MetaUriBuilder.playlistUri(userId, playlistId)) })
                }
                else -> throw IllegalArgumentException()
            }

            val taskBuilder = builder.createTaskStackBuilder()
            // Extras go on the root intent of the stack so the activity opens the now-playing view
            // for that user.
            taskBuilder.editIntentAt(0)
                ?.apply {
                    putExtra("ARG_SHOW_NOW_PLAYING", true)
                    val uri = Uri.parse(mediaId)
                    putExtra("ARG_USER_ID", uri.authority)
                }

            // The request code is fixed and FLAG_UPDATE_CURRENT is set, so each call updates one
            // shared PendingIntent with the latest extras.
            return taskBuilder.getPendingIntent(4325, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        override fun getCurrentContentText(player: Player): String {
            return getCurrentDescription(player).subtitle.toString()
        }

        override fun getCurrentContentTitle(player: Player): String {
            return getCurrentDescription(player).title.toString()
        }

        /**
         * Returns null when the current item has no media id or an empty one, giving the
         * notification no tap action.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            val mediaId = getCurrentDescription(player).mediaId
                ?.takeIf { it.isNotEmpty() }
                ?: return null

            return createContentIntent(mediaId)
        }

        /**
         * Returns an icon at once only if it was already downloaded for the same uri; otherwise
         * starts a download, returns null and delivers the bitmap later through the callback.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
            val description = getCurrentDescription(player)
            val uri = description.iconUri

            val pending = pendingIcon

            // runBlocking does not wait here because the download has already completed; the copy
            // gives the notification its own immutable bitmap.
            val result = if (pending != null && uri == pending.first && pending.second.isCompleted && !pending.second.isCancelled) {
                // return a copy of the already downloaded icon
                runBlocking { pending.second.await() }
                    ?.let { it.copy(it.config!!, false) }
            } else {
                null
            }

            // if there is no icon for the current item yet, fetch it and return null
            if (result != null) {
                return result
            } else if (uri != null) {
                // For example, two quick requests get ids 1 and 2; when download 1 finishes the
                // count is 2, so its bitmap is dropped.
                val id = ++iconRequestCount
                // Only one download runs at a time; the previous one is cancelled.
                pendingIcon?.second?.cancel()

                val apply = downloadIconAsync(uri)
                pendingIcon = Pair(uri, apply)

                // deliver the icon once downloaded, if it still belongs to the latest request
                scope.launch {
                    apply.await()?.let {
                        if (id == iconRequestCount)
                            callback.onBitmap(it)
                    }
                }
            }

            return null
        }
    }

    /**
     * Moves the service in and out of the foreground as the notification is posted or cancelled.
     */
    private inner class NotificationStateListener : PlayerNotificationManager.NotificationListener {
        /**
         * The one pending timeout; every callback cancels it before deciding again.
         */
        private var currentJob: Job? = null

        /**
         * A user dismissal stops the service at once; any other cancellation waits out the
         * timeout, then leaves the foreground and stops.
         */
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            currentJob?.apply {
                cancel()
            }
            currentJob = null

            if (dismissedByUser) {
                service.stopSelf()
            } else {
                currentJob = scope.launch {
                    delay(NOTIFICATION_TIMEOUT_MS)

                    // Flag 0 leaves the notification showing when leaving the foreground.
                    ServiceCompat.stopForeground(service, 0)
                    service.stopSelf()
                }
            }
        }

        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            currentJob?.apply {
                cancel()
            }
            currentJob = null

            // An ongoing notification starts the service and makes it foreground; otherwise
            // foreground is dropped after the timeout while the service keeps running.
            if (ongoing) {
                ContextCompat.startForegroundService(service, Intent(service, MusicService::class.java))
                service.startForeground(NOW_PLAYING_NOTIFICATION, notification)
            } else {
                currentJob = scope.launch {
                    delay(NOTIFICATION_TIMEOUT_MS)
                    ServiceCompat.stopForeground(service, 0)
                }
            }
        }
    }

    /**
     * Switches playback to the cast player when a cast session starts and back to the local player
     * when it ends.
     */
    private inner class CastAvailabilityListener : SessionAvailabilityListener {
        override fun onCastSessionAvailable() {
            setActivePlayer(castPlayer ?: exoPlayer)
        }

        override fun onCastSessionUnavailable() {
            setActivePlayer(exoPlayer)
        }
    }

    // Converts media items whose tag holds a cast MediaInfo into cast queue items
    private inner class CastMediaItemConverter : MediaItemConverter {
        override fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem {
            // Every item given to the cast player must carry a MediaInfo tag; anything else makes
            // this cast throw.
            val mediaInfo = mediaItem.playbackProperties?.tag as MediaInfo
            return MediaQueueItem.Builder(mediaInfo).build()
        }

        override fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem {
            TODO("Not yet implemented")
        }
    }

    /**
     * Network-absent and mobile-data-restricted errors return C.TIME_UNSET, so they are not
     * retried and fail the load; other errors use the default retry delay.
     */
    private class CustomLoadErrorPolicy : DefaultLoadErrorHandlingPolicy() {
        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
            return when (loadErrorInfo.exception) {
                is NoNetworkException,
                is MobileDataRestrictedException -> C.TIME_UNSET
                else -> super.getRetryDelayMsFor(loadErrorInfo)
            }
        }
    }

    companion object {
        private const val NOTIFICATION_CHANNEL = "net.raltenix.airsonicplayer.NOW_PLAYING"
        /**
         * Same id for the notification builder and startForeground, so the foreground notification
         * is the playback notification.
         */
        private const val NOW_PLAYING_NOTIFICATION = 45881
        /**
         * 10 minutes, 600000 ms, before an idle notification drops foreground or stops the
         * service.
         */
        private val NOTIFICATION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(10)
    }
}
