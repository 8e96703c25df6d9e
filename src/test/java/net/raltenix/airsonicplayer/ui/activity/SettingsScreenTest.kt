/*
 * Robolectric tests of the settings screen as the main screen's drawer opens it. open launches the
 * main screen, fires the settings item, captures the resulting intent and closes the main screen.
 * It then builds SettingsActivity from that intent and idles it. Stored values must be written to
 * the default preferences before open, so that the screen reads them when it binds. The
 * SettingsActivity extensions find the single SettingsFragment, fetch a switch by key, and tap a
 * preference by locating its list row through the preference's title.
 */
package net.raltenix.airsonicplayer.ui.activity

import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.preference.TwoStatePreference
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.material.navigation.NavigationView
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.testing.MainScreen
import net.raltenix.airsonicplayer.ui.fragment.SettingsFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings as the drawer opens them from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SettingsScreenTest {
    /**
     * Sync is off because these tests need no library.
     */
    private val screen = MainScreen(sync = false)
    /**
     * These are the default shared preferences that the settings screen reads and writes. Tests
     * seed them and check them through this object.
     */
    private val stored = PreferenceManager.getDefaultSharedPreferences(screen.app)

    private fun open(): SettingsActivity {
        screen.launch().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_settings, 0)
        val intent = shadowOf(screen.main).nextStartedActivity
        // Once its intent is captured, the main screen is closed, and the settings activity is set
        // up on its own from that intent.
        screen.close()
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get().also { screen.idle() }
    }

    /**
     * single() fails unless the activity holds exactly one fragment.
     */
    private fun SettingsActivity.fragment() = supportFragmentManager.fragments.single() as SettingsFragment
    private fun SettingsActivity.switch(key: String) = fragment().findPreference<TwoStatePreference>(key)!!
    private fun SettingsActivity.tap(key: String) {
        val title = fragment().findPreference<androidx.preference.Preference>(key)!!.title.toString()
        // The row is found by comparing android.R.id.title with the preference's title. The test
        // waits until the row is bound, and single fails if two rows share that title.
        screen.tap(screen.until({ screen.rows(fragment()).filter { it.findViewById<TextView>(android.R.id.title)?.text?.toString() == title } }) { it.isNotEmpty() }.single())
    }

    @Test
    fun settingsShowTheStoredValuesAndWifiOnlyDownloadsSetTheRequirements() {
        // commit writes synchronously, so the values are in place before open reads them.
        stored.edit().putBoolean("STREAM_WIFI_ONLY", true).putBoolean("TRANSCODE_ENABLED", true).commit()
        val settings = open()
        val keys = listOf("DOWNLOAD_WIFI_ONLY", "STREAM_WIFI_ONLY", "TRANSCODE_ENABLED", "AUTO_DOWNLOAD_PINNED", "USE_DARK_THEME")
        // DOWNLOAD_WIFI_ONLY was not seeded, yet it reads true, which means its default is on. The
        // two premium switches read off.
        assertEquals(listOf(true, true, true, false, false), keys.map { settings.switch(it).isChecked })
        shadowOf(screen.app).clearStartedServices()
        // Tapping turns wifi-only downloads off, which is stored. The screen then starts
        // DownloadService with ACTION_SET_REQUIREMENTS and DownloadManager's default requirements,
        // which in ExoPlayer ask only for a network.
        settings.tap("DOWNLOAD_WIFI_ONLY")
        assertFalse(stored.getBoolean("DOWNLOAD_WIFI_ONLY", true))
        val request = shadowOf(screen.app).nextStartedService
        assertEquals(DownloadService.ACTION_SET_REQUIREMENTS, request.action)
        assertEquals(DownloadManager.DEFAULT_REQUIREMENTS, request.getParcelableExtra<Requirements>(DownloadService.KEY_REQUIREMENTS))
        settings.tap("EDIT_USER_SETTINGS")
        assertEquals(EditUserActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDarkThemeIsPremiumAndSwitchesTheNightMode() {
        val settings = open()
        // For a free user, both premium-only switches are disabled until premium is granted.
        assertFalse(settings.switch("USE_DARK_THEME").isEnabled || settings.switch("AUTO_DOWNLOAD_PINNED").isEnabled)
        screen.handPremiumTo(settings.billingRepository)
        assertTrue(settings.switch("USE_DARK_THEME").isEnabled && settings.switch("AUTO_DOWNLOAD_PINNED").isEnabled)
        settings.tap("USE_DARK_THEME")
        // Enabling the dark theme sets the app-wide AppCompat night mode to YES and also stores
        // the switch as true.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(stored.getBoolean("USE_DARK_THEME", false))
    }
}
