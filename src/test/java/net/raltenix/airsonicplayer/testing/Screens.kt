package net.raltenix.airsonicplayer.testing

import android.app.Activity
import android.os.Looper
import android.view.Choreographer
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import net.raltenix.airsonicplayer.remote.binding.SettingsFormBindingBase
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowPausedChoreographer
import java.time.Duration

/**
 * A player keeps a Choreographer on a thread of its own for the JVM's life; Robolectric's vsync
 * listener of that one would take the main thread's frames in later tests that pause frames, so it
 * is let go.
 */
fun releasePlayerChoreographers() =
    (ShadowPausedChoreographer::class.java.getDeclaredField("activeChoreographers").apply { isAccessible = true }.get(null) as Set<*>)
        .filter { it !== Choreographer.getInstance() }
        .forEach { ShadowPausedChoreographer::class.java.getDeclaredMethod("dispose").apply { isAccessible = true }.invoke(Shadow.extract(it)) }

/** The sign-in form's binding asks for a new frame on every frame: frames then come only as settle() moves the clock. */
fun pauseFrames() {
    releasePlayerChoreographers()
    ShadowChoreographer.setPaused(true)
}

/** Lets the main looper and the app's background work run until [done], 20 ms of clock at a time (frames wait on the clock while the Choreographer is paused). */
fun settle(done: () -> Boolean = { true }) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        Thread.sleep(20)
    }
}

fun <B : ViewDataBinding> bindingOf(activity: Activity): B =
    DataBindingUtil.getBinding<B>(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!

fun form(binding: ViewDataBinding) = (binding.root as ViewGroup).getChildAt(0) as ViewGroup
fun save(binding: ViewDataBinding) = form(binding).children.last() as Button

/** Types the stand-in's address and account into the sign-in form and saves it. */
fun signIn(activity: Activity, server: SubsonicStandIn, password: String = server.password()) {
    val binding = bindingOf<SettingsFormBindingBase>(activity)
    binding.urlEditText.setText(server.url())
    binding.userNameEditText.setText(server.user())
    binding.passwordEditText.setText(password)
    settle()
    save(binding).performClick()
}
