/*
 * Runs the media browser service that exposes the app's library to media browser clients and
 * drives playback through a media session. onCreate wires the pieces together: a
 * MediaSessionCompat, and a controller on that session whose callback stores playback state in
 * PlaybackSettings. It also builds a MediaSessionConnector with queue navigation and error
 * messages, and a PlayerManager that resolves media ids through the per-user repository picked by
 * the id's URI authority. Browse requests are detached and answered later from coroutines on
 * serviceScope, which runs on the main dispatcher. Download changes and local refresh broadcasts
 * both push user ids into one conflated channel, read by a single loop that reloads root items and
 * notifies subscribers. onDestroy releases the player and session and cancels serviceJob, which
 * stops every coroutine launched here.
 */
package net.raltenix.airsonicplayer.service

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Pair

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.ErrorMessageProvider

import dagger.android.AndroidInjection

import javax.inject.Inject

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.auto.MetaUriBuilder.INSTANCE as MetaUriBuilder
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.ui.activity.MainActivity
import net.raltenix.airsonicplayer.utils.PackageValidator
import net.raltenix.airsonicplayer.utils.TagUtils

/**
 * Also listens to PlaylistRepository for download changes through onDownloadsChanged; it is
 * registered as a listener in onCreate and removed in onDestroy.
 */
class MusicService : MediaBrowserServiceCompat(), PlaylistRepository.PlaylistListener {

    /**
     * Maps a user id, taken from the authority of a media URI, to the component whose
     * mediaRepository serves that user's content.
     */
    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var dataSourceFactory: DataSource.Factory

    @Inject
    lateinit var preferenceStorage: PlaybackSettings

    /**
     * Used both to start or remove downloads in onCustomAction and as the source of
     * onDownloadsChanged events.
     */
    @Inject
    lateinit var downloadTracker: PlaylistRepository

    /**
     * Assigned in onCreate; QueueNavigator and ControllerCallback both reach into it.
     */
    private lateinit var playerManager: PlayerManager
    private lateinit var packageValidator: PackageValidator

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaController: MediaControllerCompat

    /**
     * Handed to PlayerManager as its dispatcher, which wraps a Player so that seeks also start
     * playback.
     */
    private val playOnSeekDispatcher = PlayOnSeekDispatcher()
    private val controllerCallback = ControllerCallback()
    private lateinit var mediaSessionConnector: MediaSessionConnector

    // Keeps only the latest user id waiting to be refreshed
    private val downloadsFlow = Channel<String>(Channel.CONFLATED)

    // Service Lifecycle Methods
    /**
     * Parent job for all coroutines started by this [MediaBrowserServiceCompat].
     * Use only in internal methods of this class when creating an internal scope.
     * All jobs should be canceled when the [MediaBrowserServiceCompat] is destroyed.
     */
    private val serviceJob = SupervisorJob()

    /**
     * Convenience pre-defined [CoroutineScope] for launching coroutines in the context of this class.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob + CoroutineName("MusicService"))


    /**
     * Injection runs before super.onCreate, so the injected fields are set before any setup below
     * reads them.
     */
    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()

        // The allowed-callers list read here is checked in both onGetRoot and onCustomAction.
        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)

        mediaSession = MediaSessionCompat(this, "airsonic Player").apply {
            val sessionActivityPendingIntent =
                PendingIntent.getActivity(this@MusicService, 0, Intent(this@MusicService, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0)
            setSessionActivity(sessionActivityPendingIntent)
            // An active session is the one that receives media button events and transport
            // controls.
            isActive = true
        }

        // MediaBrowserServiceCompat passes this token to connecting browsers, so it is set before
        // any client can reach onGetRoot.
        sessionToken = mediaSession.sessionToken

        // The controller is attached to the service's own session, so ControllerCallback sees the
        // same state changes that outside controllers see.
        mediaController = MediaControllerCompat(this, mediaSession).also { controller ->
            // Creates callback and listen for state changes
            controller.registerCallback(controllerCallback)
        }

        /**
         * The MediaSessionConnector binds the local MediaSessionCompat, which is used for the
         * global media session, to the ExoPlayer instance, acting as a Player.
         */
        mediaSessionConnector = MediaSessionConnector(mediaSession).also { connector ->

            connector.setQueueNavigator(QueueNavigator(mediaSession))

            // Returns an error code paired with a message. Source errors caused by
            // MobileDataRestrictedException or NoNetworkException get code 1 and a specific
            // message; every other case gets code 0 and the unknown-error text.
            connector.setErrorMessageProvider(object : ErrorMessageProvider<PlaybackException> {
                override fun getErrorMessage(e: PlaybackException): Pair<Int, String> {
                    return when ((e as ExoPlaybackException).type) {
                        ExoPlaybackException.TYPE_SOURCE -> {
                            when (e.sourceException) {
                                is MobileDataRestrictedException ->
                                    Pair(1, getString(R.string.no_wifi_connection_error))
                                is NoNetworkException ->
                                    Pair(1, getString(R.string.no_internet_connection_error))
                                else ->
                                    Pair(0, getString(R.string.unknown_error))
                            }
                        }
                        else ->
                            Pair(0, getString(R.string.unknown_error))
                    }
                }
            })

        }

        // PlayerManager gets two loaders. searchCallback turns one id into a metadata list,
        // filtered by the downloaded-only setting. idsSearchCallback turns a list of ids into
        // their metadata. Both pick the repository from the id's URI authority; for example, an id
        // whose authority is u1 goes to user u1's repository.
        playerManager = PlayerManager(
            service = this,
            token = mediaSession.sessionToken,
            dispatcher = playOnSeekDispatcher,
            mediaSessionConnector = mediaSessionConnector,
            dataSourceFactory = dataSourceFactory,
            settings = preferenceStorage,
            userManager = userManager,
            searchCallback = {
                    id ->
                val authority = Uri.parse(id).authority ?: throw IllegalArgumentException()
                val currentUserComponent = userManager.getUserComponent(authority)
                currentUserComponent.mediaRepository().loadMetadataList(id, preferenceStorage.isDownloadedOnly)
            },
            idsSearchCallback = { ids ->
                mutableListOf<MediaMetadataCompat>().apply {
                    // Ids whose metadata loads as null are skipped, so the result can be shorter
                    // than the input while the rest keep their order. An id with no authority
                    // throws IllegalArgumentException.
                    ids.forEach { id ->
                        val authority = Uri.parse(id).authority ?: throw IllegalArgumentException()
                        userManager.getUserComponent(authority).mediaRepository().loadMediaMetadata(id)
                            .let {
                                if (it != null) {
                                    add(it)
                                }
                            }
                    }
                }
            }
        )

        // Refresh the browsable content when background operations complete.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            onRefreshUiBroadReceiver,
            IntentFilter("net.raltenix.airsonicplayer.ACTION_REFRESH_UI")
        )

        downloadTracker.addListener(this)

        // Single consumer of refresh requests. Because the channel is conflated and the loop waits
        // 100 ms after each refresh, a burst collapses. For example, if ids A, B and C arrive
        // during one delay, only C is refreshed next. refresh launches its own coroutine, so the
        // loop does not wait for the load itself.
        serviceScope.launch {
            downloadsFlow.consumeEach { e ->
                refresh(e)
                delay(100)
            }
        }
    }

    /**
     * The controller callback is unregistered before the player and session are released, so state
     * changes during teardown no longer reach ControllerCallback.
     */
    override fun onDestroy() {
        mediaController.unregisterCallback(controllerCallback)
        playerManager.release()
        mediaSession.release()

        // Closing the channel ends the consumeEach loop; cancelling serviceJob then stops that
        // loop and any load still in flight.
        downloadsFlow.close()

        serviceJob.cancel()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(onRefreshUiBroadReceiver)
        downloadTracker.removeListener(this)

        super.onDestroy()
    }

    /**
     * Media button intents that start the service are forwarded to the session. START_NOT_STICKY
     * keeps the system from recreating the service after it is killed unless new intents arrive.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return Service.START_NOT_STICKY
    }


    // MediaBrowserService Implementation
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        // To ensure you are not allowing any arbitrary app to browse your app's contents, you
        // need to check the origin:
        if (!packageValidator.isKnownCaller(clientPackageName, clientUid)) {
            // If the request comes from an untrusted package, return an empty browser root.
            // If you return null, then the media browser will not be able to connect and
            // no further calls will be made to other media browsing methods.

            return BrowserRoot("meta://__EMPTY_ROOT__/", null)
        }

        // The root follows the last stored user id. With no user, clients get the empty root,
        // which onLoadChildren answers with an empty list.
        val lastKnownUser = preferenceStorage.currentUserId
        return if (lastKnownUser != null) {
            BrowserRoot(MetaUriBuilder.rootUri(lastKnownUser), null)
        } else {
            BrowserRoot("meta://__EMPTY_ROOT__/", null)
        }

    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // The empty root is answered at once, without detaching, because there is nothing to load.
        if ("meta://__EMPTY_ROOT__/" == parentId) {
            result.sendResult(emptyList())
            return
        }
        // The authority is the user id; a parentId with no authority throws before the result is
        // detached.
        val authority = Uri.parse(parentId).authority ?: throw IllegalArgumentException()
        // Detaching lets this method return while sendResults delivers the items later from a
        // coroutine.
        result.detach()
        sendResults(authority, result, parentId)
    }

    /**
     * Same flow as onLoadChildren, for a single item that sendResult loads from the user's
     * repository.
     */
    override fun onLoadItem(itemId: String, result: Result<MediaBrowserCompat.MediaItem>) {
        val authority = Uri.parse(itemId).authority ?: throw IllegalArgumentException()
        result.detach()
        sendResult(authority, result, itemId)
    }

    override fun onCustomAction(
        action: String,
        extras: Bundle?,
        result: Result<Bundle>
    ) {
        // Only a caller that onGetRoot lets browse may download or remove; any other gets an error.
        val caller = currentBrowserInfo
        // currentBrowserInfo identifies the package and uid behind this particular request, so
        // each call is checked on its own.
        if (!packageValidator.isKnownCaller(caller.packageName, caller.uid)) return result.sendError(null)
        when (action) {
            "android.support.v4.media.action.REMOVE_DOWNLOADED_FILE" -> {
                // Perform the action.
                serviceScope.launch {
                    // The media id's uri type decides the removal: types 14 and 21 go to
                    // removeAlbum, 33 to removePlaylist, and 51 and 52 to removeEpisode. Any other
                    // type, or a missing media id, does nothing. The authority is the user id and
                    // the last path segment is the item id.
                    extras?.getString("android.media.browse.extra.MEDIA_ID")?.let {
                        val uri = Uri.parse(it)
                        when (MetaUriBuilder.uriType(it)) {
                            14, 21 -> {
                                downloadTracker.removeAlbum(
                                    uri.authority ?: throw IllegalStateException(),
                                    uri.pathSegments.last()
                                )
                            }
                            33 -> {
                                downloadTracker.removePlaylist(
                                    uri.authority ?: throw IllegalStateException(),
                                    uri.pathSegments.last()
                                )
                            }
                            51,
                            52 -> {
                                downloadTracker.removeEpisode(
                                    uri.authority ?: throw IllegalStateException(),
                                    uri.pathSegments.last()
                                )
                            }
                        }
                    }
                }

                // Sent without waiting for the launched removal, so an empty success bundle only
                // says the request was accepted.
                result.sendResult(Bundle.EMPTY)
            }
            "android.support.v4.media.action.DOWNLOAD" -> {
                // Perform the action.
                serviceScope.launch {
                    // Same routing as the removal branch, but it starts downloads; types not
                    // listed are ignored.
                    extras?.getString("android.media.browse.extra.MEDIA_ID")?.let {
                        val uri = Uri.parse(it)
                        when (MetaUriBuilder.uriType(it)) {
                            14, 21 -> {
                                downloadTracker.downloadAlbum(
                                    uri.authority ?: throw IllegalStateException(),
                                    uri.pathSegments.last()
                                )
                            }
                            33 -> {
                                downloadTracker.downloadPlaylist(
                                    uri.authority ?: throw IllegalStateException(),
                                    uri.pathSegments.last()
                                )
                            }
                            51,
                            52 -> {
                                downloadTracker.downloadEpisode(
                                    uri.authority ?: throw IllegalStateException(),
                                    uri.pathSegments.last()
                                )
                            }
                        }
                    }
                }

                // As with removal, success is reported before the download request runs.
                result.sendResult(Bundle.EMPTY)
            }
            else -> {

                // If the action is not recognized, call sendError.
                result.sendError(null)
            }
        }
    }

    /**
     * Runs on the main dispatcher; the repository hands the loaded children to the callback, which
     * completes the detached result.
     */
    private fun sendResults(
        userId: String, result: Result<List<MediaBrowserCompat.MediaItem>>, id: String
    ) = serviceScope.launch {
        val currentUserComponent = userManager.getUserComponent(userId)
        currentUserComponent.mediaRepository().loadChildren(
            id
        ) {
            result.sendResult(it)
        }
    }

    /**
     * Loads the single item in a coroutine and sends it on the detached result.
     */
    private fun sendResult(
        userId: String, result: Result<MediaBrowserCompat.MediaItem>, id: String
    ) = serviceScope.launch {
        val currentUserComponent = userManager.getUserComponent(userId)
        result.sendResult(currentUserComponent.mediaRepository().loadMediaItem(id))

    }

    /**
     * Each id the repository passes back to the callback goes to notifyChildrenChanged, so
     * subscribed browsers reload that node.
     */
    private fun refresh(userId: String) = serviceScope.launch {
        val currentUserComponent = userManager.getUserComponent(userId)
        currentUserComponent.mediaRepository().loadRootItems {
            notifyChildrenChanged(it)
        }

    }

    /**
     * broadcast receiver for sending UI refresh events to MediaBrowser when background operations complete
     */
    private val onRefreshUiBroadReceiver = object : BroadcastReceiver() {
        // A refresh broadcast must carry USER_ID; without it this throws.
        override fun onReceive(context: Context, intent: Intent) {

            val userId = intent.getStringExtra("USER_ID") ?: throw IllegalStateException()

            // The send is launched because Channel.send suspends, but on a conflated channel it
            // never waits; an older pending id is just replaced.
            serviceScope.launch {
                downloadsFlow.send(userId)
            }
        }
    }

    /**
     * Class to receive callbacks about state changes to the [MediaSessionCompat]. In response
     * to those messages, state is persisted via the [PlaybackSettings].
     */
    private inner class ControllerCallback() : MediaControllerCompat.Callback() {

        /**
         * Only a change into the paused state saves the position, so updates during playback do
         * not write it.
         */
        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            // save progress
            playbackState?.run {
                // progress only for paused state
                if (playbackState.state == PlaybackStateCompat.STATE_PAUSED) {
                    playerManager.savePlaybackPosition()
                }
            }
        }

        /**
         * Metadata without a media id leaves the stored id unchanged.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // save current media id
            metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let {
                preferenceStorage.latestMediaId = it
            }
        }

        override fun onShuffleModeChanged(shuffleMode: Int) {
            // save shuffle mode
            preferenceStorage.shuffleMode = shuffleMode
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            // save repeat mode
            preferenceStorage.repeatMode = repeatMode
        }
    }

    /**
     * Starts playback whenever the player is asked to seek.
     */
    private class PlayOnSeekDispatcher : (Player) -> Player {
        /**
         * Wraps the given player so that seek forward and seek back are reported as unavailable,
         * while other commands keep the wrapped player's answer.
         */
        override fun invoke(player: Player): Player = object : ForwardingPlayer(player) {
        /**
         * Fast-forward and rewind are not offered, so only explicit seeks move the position.
         */
        override fun isCommandAvailable(command: Int) =
            command != COMMAND_SEEK_FORWARD && command != COMMAND_SEEK_BACK && super.isCommandAvailable(command)

        // Routed through seekTo with TIME_UNSET, so jumping to an item's default position also
        // starts playback.
        override fun seekToDefaultPosition(windowIndex: Int) = seekTo(windowIndex, C.TIME_UNSET)

        override fun seekTo(windowIndex: Int, positionMs: Long) {
            // player here is the wrapped instance passed to invoke; setting playWhenReady before
            // delegating makes playback run after the seek even if it was paused.
            player.playWhenReady = true
            super.seekTo(windowIndex, positionMs)
        }
        }
    }

    /**
     * Queue entries shown to session clients take their descriptions from PlayerManager by window
     * index, not from the player's own media items.
     */
    private inner class QueueNavigator(mediaSession: MediaSessionCompat) : TimelineQueueNavigator(
        mediaSession
    ) {

        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat =
            playerManager.getMediaDescription(windowIndex)
    }


    /**
     * Download changes feed the same conflated channel as refresh broadcasts, so both are
     * throttled by the single consumer loop.
     */
    override fun onDownloadsChanged(userId: String) {
        serviceScope.launch {
            downloadsFlow.send(userId)
        }
    }

    companion object {
        private val TAG = TagUtils.getTag(MusicService::class.java)
    }

}
