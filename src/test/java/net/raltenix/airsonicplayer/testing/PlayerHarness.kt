package net.raltenix.airsonicplayer.testing

import android.content.Intent
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.AirsonicApplication
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore
import net.raltenix.airsonicplayer.remote.user.NewAirsonicUser
import net.raltenix.airsonicplayer.sync.SyncService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The running app with one stored user made against the server stand-in and synced through SyncService. */
class PlayerHarness {
    val app = RuntimeEnvironment.getApplication() as AirsonicApplication
    init { startManifestProviders(app) }
    val server: SubsonicStandIn = SubsonicStandIn.get()
    val user = runBlocking {
        AirsonicUserDataStore(app, Dispatchers.IO).createUser(NewAirsonicUser(server.url(), SubsonicStandIn.USER, SubsonicStandIn.PASSWORD, null, null, 0))
    }
    val lib = LocalLibrary(app, user)

    init {
        SyncService.requestSync(user.uid, app)
        val intent = shadowOf(app).nextStartedService
        val sync = Robolectric.buildService(SyncService::class.java, intent).create().get()
        SyncService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(sync, intent)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds, for at most 20 s. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    /** Runs a blocking call (e.g. a Glide future) off the main thread. */
    fun <T> background(call: () -> T): T = Executors.newSingleThreadExecutor().submit(call).get(30, TimeUnit.SECONDS)
}
