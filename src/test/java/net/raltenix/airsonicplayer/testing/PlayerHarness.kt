package net.raltenix.airsonicplayer.testing

import android.content.Intent
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.support.v4.os.ResultReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import androidx.media.MediaBrowserServiceCompat
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.offline.DownloadService
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import net.raltenix.airsonicplayer.AirsonicApplication
import net.raltenix.airsonicplayer.download.AirsonicDownloadService
import net.raltenix.airsonicplayer.service.MusicService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** The running app with one stored user made against the server stand-in and synced through SyncService. */
class PlayerHarness {
    val app = RuntimeEnvironment.getApplication() as AirsonicApplication
    init {
        startManifestProviders(app)
        Glide.tearDown() // Glide is one per JVM; Robolectric makes a new application (and UserManager) per test
    }
    val server: SubsonicStandIn = SubsonicStandIn.get()
    val user = storedUser(app)
    val lib = LocalLibrary(app, user)

    init { syncNow(app, user.uid) }

    /** MusicService created as Android creates it, with the FLAC decoder. */
    fun musicService(): MusicService {
        addFlacDecoder()
        return Robolectric.buildService(MusicService::class.java).create().get().also { services += it }
    }
    private val services = mutableListOf<MusicService>()

    /** Destroys the services a test made, so that no player of theirs posts into the next test. */
    fun stop(vararg these: MusicService = services.toTypedArray()) = these.forEach { services -= it; it.onDestroy(); idle() }

    /**
     * The service's MediaSessionCompat seen from its compat side: Robolectric's framework MediaSession and
     * MediaController pass nothing between them, so commands go to the session's callback (the app's
     * MediaSessionConnector) as the framework would hand them on, and state is read where the session keeps it.
     */
    class Session(service: MusicService) {
        private val impl = field(field(service, "mediaSession"), "mImpl")
        val controls get() = field(impl, "mCallback") as MediaSessionCompat.Callback
        val state get() = field(impl, "mPlaybackState") as PlaybackStateCompat?
        @Suppress("UNCHECKED_CAST")
        val queue get() = (field(impl, "mQueue") as List<MediaSessionCompat.QueueItem>?)?.map { it.description.title.toString() }
        val modes get() = field(impl, "mShuffleMode") to field(impl, "mRepeatMode")
    }

    /** Bytes ExoPlayer holds in the cache folder of this name (the music or download cache). */
    fun cachedBytes(folder: String) = listOfNotNull(app.externalCacheDir, app.getExternalFilesDir(null), app.dataDir).flatMap { it.walk() }.filter { it.parentFile?.parentFile?.name == folder && it.name.endsWith(".exo") }.sumOf { it.length() }

    /** Sets the active network as Android reports it: Wi-Fi (unmetered) or mobile data (metered), validated. */
    fun network(wifi: Boolean) {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.setNetworkCapabilities(app.getSystemService(ConnectivityManager::class.java).activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED); shadowOf(it).addTransportType(if (wifi) 1 else 0) })
    }

    /**
     * Sends a MediaBrowser custom action to the service as a browser's sendCustomAction reaches it: from the
     * connection of [caller] (this app unless told otherwise). Gives the result code the browser receives (-1: error).
     */
    fun customAction(service: MusicService, action: String, mediaId: String, caller: Pair<String, Int> = app.packageName to Process.myUid()): Int? {
        val connection = Class.forName("androidx.media.MediaBrowserServiceCompat\$ConnectionRecord").declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(service, caller.first, 0, caller.second, null, null)
        var code: Int? = null
        MediaBrowserServiceCompat::class.java.getDeclaredMethod("performCustomAction", String::class.java, Bundle::class.java, connection.javaClass, ResultReceiver::class.java)
            .apply { isAccessible = true }.invoke(service, action, bundleOf("android.media.browse.extra.MEDIA_ID" to mediaId), connection,
                object : ResultReceiver(null) { override fun onReceiveResult(resultCode: Int, resultData: Bundle?) { code = resultCode } })
        return code
    }

    /** Runs AirsonicDownloadService with the intents the app starts it with, as Android would, once [requests] downloads or removals are among them. */
    fun runDownloadService(requests: Int) {
        val intents = mutableListOf<Intent>()
        until {
            intents += generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == AirsonicDownloadService::class.java.name }
            intents.count { it.action == DownloadService.ACTION_ADD_DOWNLOAD || it.action == DownloadService.ACTION_REMOVE_DOWNLOAD } >= requests
        }
        val service = downloads ?: Robolectric.buildService(AirsonicDownloadService::class.java, intents.first()).also {
            (field(DownloadService::class.java, "downloadManagerHelpers") as MutableMap<*, *>).clear() // static: one per JVM, not per test
        }.create().get().also { downloads = it }
        intents.forEach { service.onStartCommand(it, 0, ++startId) }
    }
    private var downloads: AirsonicDownloadService? = null
    private var startId = 0

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds, for at most 20 s, moving the clock on as it goes (the player's own thread runs on timed messages). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** Runs a blocking call (e.g. a Glide future) off the main thread. */
    fun <T> background(call: () -> T): T = Executors.newSingleThreadExecutor().submit(call).get(30, TimeUnit.SECONDS)
}

/** A pass-through FLAC decoder in Robolectric's codec list, so that the player reaches its playing state. */
fun addFlacDecoder() {
    val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/flac") }
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.flac")
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build())
    ShadowMediaCodec.addDecoder("test.flac", ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output -> output.put(input) })
}

/** A private field of an object of the app or of a library (or a static one of a class), read as the class declares it. */
fun field(of: Any?, name: String): Any? = generateSequence<Class<*>>(of as? Class<*> ?: of!!.javaClass) { it.superclass }
    .first { c -> c.declaredFields.any { it.name == name } }.getDeclaredField(name).apply { isAccessible = true }.get(of.takeIf { it !is Class<*> })
