/*
 * Builds the login, edit-user and settings activities with Robolectric on the real
 * AirsonicApplication and drives their data-bound forms against SubsonicStandIn. Users are read
 * and written through AirsonicUserDataStore, so tests can check exactly what a sign-in or an edit
 * saved. Frames are paused before each test and resumed after, and the tests wait on form state
 * rather than assuming replies arrive at once.
 */
package net.raltenix.airsonicplayer.remote.ui

import android.Manifest
import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.ViewDataBinding
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.remote.binding.EditUserBindingBase
import net.raltenix.airsonicplayer.remote.binding.SettingsFormBindingBase
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore
import net.raltenix.airsonicplayer.remote.user.NewAirsonicUser
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import net.raltenix.airsonicplayer.testing.*
import net.raltenix.airsonicplayer.AirsonicApplication
import net.raltenix.airsonicplayer.ui.activity.EditUserActivity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-in and edit screens as the app injects them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val server = SubsonicStandIn.get()
    private val app = RuntimeEnvironment.getApplication() as AirsonicApplication
    private val store = AirsonicUserDataStore(app, Dispatchers.IO)
    /**
     * Lazy, so WorkManager is fetched only when a test needs it. Property initialisers run in
     * declaration order, and without lazy this one would run before the init block below.
     */
    private val workManager by lazy { WorkManager.getInstance(app) }

    /**
     * Runs once the fields above are set and before any test body.
     */
    init { startManifestProviders(app) }

    @Before
    fun pausedFrames() = pauseFrames()

    /**
     * Resuming frames afterwards keeps the paused state from carrying into other tests.
     */
    @After
    fun resumedFrames() = ShadowChoreographer.setPaused(false)

    /**
     * The message TextView is taken as the form's second-to-last child, which ties this helper to
     * the layout's child order.
     */
    private fun message(binding: ViewDataBinding) = form(binding).children.toList().let { it[it.size - 2] as TextView }

    @Test
    fun newUserSignsInAndGetsTheStoredUsersId() {
        val activity = Robolectric.buildActivity(AirsonicLoginActivity::class.java).setup().get()
        signIn(activity, server)
        // Sign-in finishes the activity only after the server round trip, so the test waits for
        // that.
        settle { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val uid = shadowOf(activity).resultIntent.getStringExtra("USER_ID")!!
        // The store is queried with the part of the uid before '@'.
        val user = runBlocking { store.getUser(uid.substringBefore('@')) } as AirsonicUser
        assertEquals(listOf(server.url(), server.user(), server.password(), uid), listOf(user.url, user.userName, user.password, user.uid))
        // Sign-in also starts a service carrying the new uid in EXTRA_USER_ID.
        assertEquals(uid, shadowOf(app).nextStartedService.getStringExtra("EXTRA_USER_ID"))
    }

    @Test
    fun emptyUrlAndWrongPasswordShowTheirMessagesAndStay() {
        val activity = Robolectric.buildActivity(AirsonicLoginActivity::class.java).setup().get()
        val binding = bindingOf<SettingsFormBindingBase>(activity)
        binding.userNameEditText.setText(server.user())
        binding.passwordEditText.setText("wrong")
        // Calling the focus listener with false acts as leaving the empty URL field, which
        // triggers its validation.
        binding.urlEditText.onFocusChangeListener.onFocusChange(binding.urlEditText, false)
        settle()
        assertEquals("Enter the server address", (form(binding).getChildAt(0) as TextInputLayout).error)
        // Save stays disabled while the URL is invalid.
        assertFalse(save(binding).isEnabled)

        binding.urlEditText.setText(server.url())
        settle()
        save(binding).performClick()
        // The login reply arrives later, so the test waits until the message is visible.
        settle { message(binding).visibility == View.VISIBLE }
        assertEquals("Wrong user name or password", message(binding).text)
        // A failed sign-in keeps the screen open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun editOpensFilledAndSavesTheCheckedNewPassword() {
        // The stored sync frequency of 2 must come back as the spinner's selected position.
        val old = runBlocking { store.createUser(NewAirsonicUser(server.url(), server.user(), "old", null, null, 2)) }
        val component = runBlocking { app.userManager.getUserComponent(old.uid) }
        // EditUserActivity finds the user to edit through the current user id.
        app.playbackSettings.currentUserId = old.uid
        val settings = Robolectric.buildActivity(EditUserActivity::class.java).setup().get()
        // The settings screen is expected to start the edit screen for a result, and that intent
        // is reused to build the edit activity.
        val edit = shadowOf(settings).nextStartedActivityForResult
        val activity = Robolectric.buildActivity(AirsonicEditUserActivity::class.java, edit.intent).setup().get()
        val binding = bindingOf<EditUserBindingBase>(activity)
        // The form fills from the store later, so the test waits for the old password to appear.
        settle { binding.passwordEditText.text.toString() == "old" }
        assertEquals(listOf(server.url(), server.user(), 2), listOf(binding.urlEditText.text.toString(), binding.userNameEditText.text.toString(), binding.syncFrequencySpinner.selectedItemPosition))

        binding.passwordEditText.setText(server.password())
        settle()
        save(binding).performClick()
        settle { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Only the password changes; every other field equals the old user's.
        assertEquals(old.copy(password = server.password()), runBlocking { store.getUser(old.id) })
        // Saving must leave exactly one enqueued recurring sync, under a name keyed by the uid.
        val work = workManager.getWorkInfosForUniqueWork("SYNC_RECURRING_WORK_NAME:${old.uid}").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Returning the edit's result to the settings screen is expected to make it finish.
        shadowOf(settings).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        assertTrue(settings.isFinishing)
        // After the edit, the user manager must hand out a new component for the uid, not the one
        // it gave before.
        assertNotSame(component, runBlocking { app.userManager.getUserComponent(old.uid) })
    }

    @Test
    fun theWifiChoiceSkipsANetworkGoneBeforeItsCapabilitiesAreRead() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // An extra mobile network that is already disconnected is the one the Wi-Fi choice must
        // skip.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).addNetwork(ShadowNetwork.newInstance(99),
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED))
        val activity = Robolectric.buildActivity(AirsonicLoginActivity::class.java).setup().get()
        // The test expects the clear button to lead to a dialog that shows, despite the dead
        // network.
        bindingOf<SettingsFormBindingBase>(activity).clearButton.performClick()
        settle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theSettingsEditRecreatedOpensNoSecondEditScreen() {
        app.playbackSettings.currentUserId = storedUser(app).uid
        val settings = Robolectric.buildActivity(EditUserActivity::class.java).setup()
        assertNotNull(shadowOf(settings.get()).nextStartedActivityForResult)
        // State is saved after the first edit screen has been started for a result.
        val saved = Bundle().also { settings.saveInstanceState(it) }
        // Recreating from that saved state must not start the edit screen again.
        assertNull(shadowOf(Robolectric.buildActivity(EditUserActivity::class.java).create(saved).get()).nextStartedActivityForResult)
    }

    @Test
    fun aUsersFileThatCannotBeReadIsNotReplacedByANewUser() {
        // The file is truncated JSON that cannot be parsed.
        val file = File(app.filesDir, "airsonic_users.json").apply { writeText("[{\"id\":") }
        assertTrue(runCatching { storedUser(app) }.isFailure)
        // Reading fails and the file is left byte for byte as it was, not overwritten with a new
        // user.
        assertEquals("[{\"id\":", file.readText())
    }
}
