package net.raltenix.airsonicplayer.testing

import android.app.Application
import android.content.Intent
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore
import net.raltenix.airsonicplayer.remote.user.NewAirsonicUser
import net.raltenix.airsonicplayer.sync.SyncService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The stand-in's user, stored as sign-in stores it (sync interval: only now). */
fun storedUser(app: Application) = runBlocking {
    AirsonicUserDataStore(app, Dispatchers.IO).createUser(NewAirsonicUser(SubsonicStandIn.get().url(), SubsonicStandIn.USER, SubsonicStandIn.PASSWORD, null, null, 0))
}

/** Runs SyncService on the intent it was started with, as Android runs an IntentService's work, then lets the main looper deliver its broadcast. */
fun runSync(intent: Intent) {
    val service = Robolectric.buildService(SyncService::class.java, intent).create().get()
    SyncService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(service, intent)
    shadowOf(Looper.getMainLooper()).idle()
}

/** "Sync now" for [uid]: the app's own request, then the service it starts. */
fun syncNow(app: Application, uid: String) {
    shadowOf(app).clearStartedServices()
    SyncService.requestSync(uid, app)
    runSync(shadowOf(app).nextStartedService)
}
