/*
 * Checks three login rules without a real server: server versions compare number by number, the
 * login form validates its URL, and connection-level failures all map to CONNECTION_FAILED.
 */
package net.raltenix.airsonicplayer.remote

import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.remote.data.ServerVersion
import net.raltenix.airsonicplayer.remote.network.LoginRequest
import net.raltenix.airsonicplayer.remote.network.LoginService
import net.raltenix.airsonicplayer.remote.ui.LoginViewModel
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {
    @Test
    fun serverVersionsCompareNumberByNumber() {
        // 1.10.2 beats 1.8.0, so parts compare as numbers and not as text. 1.8 equals 1.8.0, so a
        // missing part counts as zero.
        assertTrue(ServerVersion.parse("1.10.2") > ServerVersion.V1_8_0)
        assertTrue(ServerVersion.parse("1.7.9") < ServerVersion.V1_8_0)
        assertEquals(ServerVersion.V1_8_0, ServerVersion.parse("1.8"))
    }

    @Test
    fun formRejectsAnAddressThatIsNoUrlUntilItIsOne() {
        val form = LoginViewModel()
        form.url = "music.example.org"
        assertFalse(form.validateUrl(true))
        assertEquals(R.string.error_invalid_url, form.urlError)
        form.url = "https://music.example.org"
        assertTrue(form.validateUrl(true))
        // An urlError of 0 means no error message is shown.
        assertEquals(0, form.urlError)
    }

    @Test
    fun unreachableEmptyOrNonHttpServerFailsAsConnectionFailed() = runBlocking {
        // Port 1 on loopback refuses the connection, and the empty string and the file URL are not
        // HTTP. Each url doubles as the assert message, so a failure names its case.
        for (url in listOf("http://127.0.0.1:1", "", "file:///music")) {
            val result = LoginService(OkHttpClient()).login(LoginRequest(url, "u", "p"))
            assertEquals(url, LoginService.LoginResult.LOGIN_FAIL(LoginError.CONNECTION_FAILED), result)
        }
    }
}
