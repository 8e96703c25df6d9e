package net.raltenix.airsonicplayer.testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import net.raltenix.airsonicplayer.AirsonicApplication
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.billing.BillingClientLifecycle
import net.raltenix.airsonicplayer.service.MusicService
import net.raltenix.airsonicplayer.ui.activity.MainActivity
import net.raltenix.airsonicplayer.ui.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** A signed-in user of the server stand-in (synced unless told otherwise) and the main screen SplashActivity opens for it, fed by the real MusicService. */
class MainScreen(sync: Boolean = true) {
    val app = ApplicationProvider.getApplicationContext<AirsonicApplication>()
    val user = storedUser(app)
    lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>
    lateinit var service: MusicService
    private val closing = mutableListOf<() -> Unit>()

    init {
        startManifestProviders(app)
        app.playbackSettings.currentUserId = user.uid
        if (sync) sync()
    }

    fun sync() = syncNow(app, user.uid)

    fun launch(): MainActivity {
        val service = bindMusicService(app)
        val start = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).nextStartedActivity
        val activity = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        closing += { activity.pause().stop().destroy(); service.destroy(); idle() }
        controller = activity
        this.service = service.get()
        main = activity.get()
        idle()
        return main
    }

    /** Recreates the main screen from its saved state, as a rotation or a theme switch does. A half-made screen's fragments never settle, so a failed recreation ends nothing (that would run the main looper) and the test fails instead of hanging. */
    fun recreate(): MainActivity = runCatching { controller.recreate().get() }.onFailure { closing.clear() }.getOrThrow().also { main = it; idle() }

    /** Ends the screen and the service, so no coroutine of theirs outlives the test, and lets the player's Choreographer go. */
    fun close() {
        closing.forEach { it() }
        closing.clear()
        releasePlayerChoreographers()
    }

    /** The billing client's own purchases callback, as Play answers a bought premium. */
    fun handPremiumTo(billing: BillingClientLifecycle, acknowledged: Boolean = true) = billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
        mutableListOf(Purchase("""{"productIds":["premium"],"purchaseState":0,"purchaseToken":"t","acknowledged":$acknowledged}""", ""))).also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits (the service loads on background threads) until the condition holds. */
    fun <T> until(what: () -> T, holds: (T) -> Boolean): T {
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); what().let { if (holds(it)) return it }; Thread.sleep(25) }
        return what()
    }

    /** The navigation host's shown fragment. */
    fun screen(): Fragment = main.supportFragmentManager.findFragmentById(R.id.host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** A tab's list of the screen shown (ViewPager2 tags its pages "f" + position). */
    fun tab(position: Int): Fragment = until({ screen().childFragmentManager.findFragmentByTag("f$position") }) { it != null }!!

    fun rows(fragment: Fragment): List<View> = fragment.requireView().findViewById<RecyclerView>(if (fragment is PreferenceFragmentCompat) R.id.recycler_view else R.id.list).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** The texts of the list's rows, once it shows at least one. */
    fun texts(fragment: Fragment, id: Int = R.id.title) = until({ rows(fragment).map { it.findViewById<TextView>(id).text.toString() } }) { it.isNotEmpty() }

    fun tap(view: View) { view.performClick(); idle() }
}

/** Robolectric binds no service by itself: a media browser's bind reaches the binder of a real MusicService, created here. */
fun bindMusicService(app: Application) = Robolectric.buildService(MusicService::class.java).create().also {
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), it.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
}
