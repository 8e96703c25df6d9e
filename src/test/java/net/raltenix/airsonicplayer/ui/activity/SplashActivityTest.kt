/*
 * Tests of how SplashActivity routes on start, using the application's playbackSettings, which the
 * splash screen also reads and writes. With no stored user, it starts AirsonicLoginActivity for a
 * result. An OK result stores the returned id and opens MainActivity for it, while a cancelled one
 * only finishes. A stored user goes straight to the main screen.
 */
package net.raltenix.airsonicplayer.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import net.raltenix.airsonicplayer.AirsonicApplication
import net.raltenix.airsonicplayer.remote.ui.AirsonicLoginActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val settings = ApplicationProvider.getApplicationContext<AirsonicApplication>().playbackSettings

    /**
     * Builds the splash screen, takes its sign-in request, and feeds back the given result code
     * and data. In every case the splash must then be finishing.
     */
    private fun signInFor(result: Int, data: Intent?): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val signIn = shadowOf(splash).nextStartedActivityForResult
        assertEquals(AirsonicLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The result is delivered against the original request intent, so the splash screen
        // matches it to its own sign-in request.
        shadowOf(splash).receiveResult(signIn.intent, result, data)
        assertTrue(splash.isFinishing)
        return splash
    }

    private fun assertMainScreenFor(splash: SplashActivity, userId: String) {
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The main screen receives the user under ARG_USER_ID.
        assertEquals(userId, main.getStringExtra("ARG_USER_ID"))
    }

    @Test
    fun aSuccessfulSignInIsStoredAndOpensTheMainScreen() {
        // The sign-in result carries the new user's id under "USER_ID".
        val splash = signInFor(Activity.RESULT_OK, Intent().putExtra("USER_ID", "u1@airsonic"))
        assertEquals("u1@airsonic", settings.currentUserId)
        assertMainScreenFor(splash, "u1@airsonic")
    }

    @Test
    fun aCancelledSignInClosesTheApp() {
        val splash = signInFor(Activity.RESULT_CANCELED, null)
        assertNull(settings.currentUserId)
        // After a cancel, nothing else is started, so with the splash finishing the app closes.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aStoredUserOpensTheMainScreen() {
        // The user is set before the activity is built, so no sign-in should be requested.
        settings.currentUserId = "u2@airsonic"
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertMainScreenFor(splash, "u2@airsonic")
        assertTrue(splash.isFinishing)
    }
}
