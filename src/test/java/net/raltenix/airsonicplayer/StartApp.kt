package net.raltenix.airsonicplayer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import net.raltenix.airsonicplayer.testing.bindMusicService
import net.raltenix.airsonicplayer.testing.pauseFrames
import net.raltenix.airsonicplayer.testing.runSync
import net.raltenix.airsonicplayer.testing.settle
import net.raltenix.airsonicplayer.testing.signIn
import net.raltenix.airsonicplayer.testing.startManifestProviders
import net.raltenix.airsonicplayer.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/**
 * The start command (README "Start the app"): launches the app as a fresh install, pictures the
 * screen Splash opens (sign-in), signs in to the server stand-in as a new user would, lets the sync
 * the sign-in starts run, and pictures the main screen Splash then opens. Pictures go under
 * target/, the report to target/start.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val report = mutableListOf<String>()

    private fun picture(screen: Activity) {
        // A list screen is pictured once its list shows rows (they load on background threads).
        settle { (screen.findViewById<RecyclerView?>(R.id.list)?.childCount ?: 1) > 0 }
        val view = screen.window.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        val file = File("target/start-${screen.javaClass.simpleName}.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        report += "Screen shown: ${screen.javaClass.name} (${screen.title}); picture: ${file.absolutePath}"
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        startManifestProviders(app)
        val server = SubsonicStandIn.get()
        report += "Server stand-in: ${server.url()} (user ${server.user()}, password ${server.password()})"
        pauseFrames()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        report += "Started ${splash.application.javaClass.name}, then ${splash.javaClass.name}"
        val request = shadowOf(splash).nextStartedActivityForResult ?: error("Splash started no screen")
        val signIn = Robolectric.buildActivity(Class.forName(request.intent.component!!.className).asSubclass(Activity::class.java), request.intent).setup()
        val signInScreen = signIn.get()
        picture(signInScreen)

        signIn(signInScreen, server)
        settle { signInScreen.isFinishing }
        val sync = shadowOf(app).nextStartedService
        report += "Signed in as ${sync.getStringExtra("EXTRA_USER_ID")}; running the sync it started"
        runSync(sync)

        // Frames run freely again once the sign-in form is gone (the player's own Choreographer would take paused ones).
        signIn.pause().stop().destroy()
        ShadowChoreographer.setPaused(false)
        bindMusicService(app)
        shadowOf(splash).receiveResult(request.intent, shadowOf(signInScreen).resultCode, shadowOf(signInScreen).resultIntent)
        val main = shadowOf(splash).nextStartedActivity ?: error("Splash opened no main screen")
        picture(Robolectric.buildActivity(Class.forName(main.component!!.className).asSubclass(Activity::class.java), main).setup().get())
        File("target/start.txt").writeText(report.joinToString("\n", postfix = "\n"))
        report.forEach(::println)
    }
}
