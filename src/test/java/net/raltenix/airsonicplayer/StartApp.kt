package net.raltenix.airsonicplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import net.raltenix.airsonicplayer.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * The start command (README "Start the app"): launches the app as a fresh install, follows the
 * screen Splash opens, saves a picture of it under target/ and reports it in target/start.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = SubsonicStandIn.get()
        val report = mutableListOf("Server stand-in: ${server.url()} (user ${server.user()}, password ${server.password()})")
        // The sign-in form's binding asks for a new frame on every frame: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        report += "Started ${splash.application.javaClass.name}, then ${splash.javaClass.name}"
        val next = shadowOf(splash).nextStartedActivity ?: error("Splash started no screen")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val view = screen.window.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        val file = File("target/start-${screen.javaClass.simpleName}.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        report += "Screen shown: ${screen.javaClass.name} (${screen.title}); picture: ${file.absolutePath}"
        File("target/start.txt").writeText(report.joinToString("\n", postfix = "\n"))
        report.forEach(::println)
    }
}
