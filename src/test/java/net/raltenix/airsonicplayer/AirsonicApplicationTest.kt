package net.raltenix.airsonicplayer

import net.raltenix.airsonicplayer.testing.storedUser
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.domain.params.PlaylistSongs
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AirsonicApplicationTest {
    private val app = ApplicationProvider.getApplicationContext<AirsonicApplication>()

    @Test
    fun aStoredUserGetsItsOwnComponentWithDatabaseAndServer() = runBlocking {
        val server = SubsonicStandIn.get()
        val user = storedUser(app)
        val component = app.userManager.getUserComponent(user.uid)
        // A second lookup for the same uid must return the identical component.
        assertSame(component, app.userManager.getUserComponent(user.uid))
        assertEquals(emptyList<Any>(), component.playlistSongs(PlaylistSongs.Params("1")))
        // The database file name is derived from the user's id, not from the uid.
        assertTrue(app.databaseList().contains("${user.id}-airsonic.db"))
        // The stream URL is fetched over real HTTP, and the response type must be audio.
        val stream = component.loginService().getStreamUrl(server.songId(SubsonicStandIn.TRACKS[0][5]), "audio/x-wav")
        OkHttpClient().newCall(Request.Builder().url(stream).build()).execute().use {
            assertEquals("audio", it.body()!!.contentType()!!.type())
        }
        assertNotNull(component.mediaRepository())
        app.userManager.invalidateUserComponent(user.uid)
        // After invalidation, the next lookup builds a new component.
        assertNotSame(component, app.userManager.getUserComponent(user.uid))
    }

    @Test
    fun unknownUsersAndHostsAreRefused() {
        // The two unknown ids differ only after the @, and they must fail with different exception
        // types.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { app.userManager.getUserComponent("nobody@airsonic") } }
        assertThrows(IllegalStateException::class.java) { runBlocking { app.userManager.getUserComponent("nobody@elsewhere") } }
    }

    @Test
    fun theStoredDarkThemeIsAppliedAtStart() {
        // The default is checked first, so the later assertion shows that onCreate is what changed
        // the mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("USE_DARK_THEME", true).commit()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
