package net.raltenix.airsonicplayer.remote.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.remote.binding.EditUserBindingBase
import net.raltenix.airsonicplayer.remote.binding.SettingsFormBindingBase
import net.raltenix.airsonicplayer.remote.network.LoginService
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore
import net.raltenix.airsonicplayer.remote.user.NewAirsonicUser
import net.raltenix.airsonicplayer.service2.NotificationHelper
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** Stands in for the app graph: injects the two account screens as AirsonicAppComponent would. */
class AccountTestApp : Application(), HasAndroidInjector {
    val syncCalls = mutableListOf<String>()
    val store by lazy { AirsonicUserDataStore(this, Dispatchers.IO) }
    private val scheduler = object : NotificationHelper {
        override fun show(s: String) { syncCalls += "once $s" }
        override fun cancel(s: String) { syncCalls += "cancel $s" }
        override fun updateProgress(s: String, l: Long) { syncCalls += "every $l $s" }
    }
    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val service = LoginService(OkHttpClient())
            return (if (modelClass == AirsonicLoginViewModel::class.java) AirsonicLoginViewModelFactory.provideViewModel(service, store, { null })
            else AirsonicEditUserViewModelFactory.provideViewModel(service, store, { null })) as T
        }
    }

    override fun androidInjector() = AndroidInjector<Any> {
        val cm = getSystemService(ConnectivityManager::class.java)
        val wm = getSystemService(WifiManager::class.java)
        when (it) {
            is AirsonicLoginActivity -> {
                LoginActivityBinder.setViewModelFactory(it, factory); LoginActivityBinder.setConnectivityManager(it, cm)
                LoginActivityBinder.setWifiManager(it, wm); LoginActivityBinder.setSettings(it, scheduler)
            }
            is AirsonicEditUserActivity -> {
                EditUserActivityBinder.setViewModelFactory(it, factory); EditUserActivityBinder.setConnectivityManager(it, cm)
                EditUserActivityBinder.setWifiManager(it, wm); EditUserActivityBinder.setSettings(it, scheduler)
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class AccountScreensTest {
    private val server = SubsonicStandIn.get()

    /** The form's binding re-validates on every frame; frames then come only as settle() moves the clock. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    private fun settle(done: () -> Boolean = { true }) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun <B : ViewDataBinding> bindingOf(activity: Activity): B =
        DataBindingUtil.getBinding<B>(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!

    private fun form(binding: ViewDataBinding) = (binding.root as ViewGroup).getChildAt(0) as ViewGroup
    private fun save(binding: ViewDataBinding) = form(binding).children.last() as Button
    private fun message(binding: ViewDataBinding) = form(binding).children.toList().let { it[it.size - 2] as TextView }

    @Test
    fun newUserSignsInAndGetsTheStoredUsersId() {
        val activity = Robolectric.buildActivity(AirsonicLoginActivity::class.java).setup().get()
        val binding = bindingOf<SettingsFormBindingBase>(activity)
        binding.urlEditText.setText(server.url())
        binding.userNameEditText.setText(server.user())
        binding.passwordEditText.setText(server.password())
        settle()
        save(binding).performClick()
        settle { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val uid = shadowOf(activity).resultIntent.getStringExtra("USER_ID")!!
        val user = runBlocking { (activity.application as AccountTestApp).store.getUser(uid.substringBefore('@')) } as AirsonicUser
        assertEquals(listOf(server.url(), server.user(), server.password(), uid), listOf(user.url, user.userName, user.password, user.uid))
        assertEquals(listOf("once $uid"), (activity.application as AccountTestApp).syncCalls)
    }

    @Test
    fun emptyUrlAndWrongPasswordShowTheirMessagesAndStay() {
        val activity = Robolectric.buildActivity(AirsonicLoginActivity::class.java).setup().get()
        val binding = bindingOf<SettingsFormBindingBase>(activity)
        binding.userNameEditText.setText(server.user())
        binding.passwordEditText.setText("wrong")
        binding.urlEditText.onFocusChangeListener.onFocusChange(binding.urlEditText, false)
        settle()
        assertEquals("Enter the server address", (form(binding).getChildAt(0) as TextInputLayout).error)
        assertFalse(save(binding).isEnabled)

        binding.urlEditText.setText(server.url())
        settle()
        save(binding).performClick()
        settle { message(binding).visibility == View.VISIBLE }
        assertEquals("Wrong user name or password", message(binding).text)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun editOpensFilledAndSavesTheCheckedNewPassword() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as AccountTestApp
        val old = runBlocking { app.store.createUser(NewAirsonicUser(server.url(), server.user(), "old", null, null, 2)) }
        val intent = Intent(app, AirsonicEditUserActivity::class.java).putExtra("EXTRA_USER_ID", old.id)
        val activity = Robolectric.buildActivity(AirsonicEditUserActivity::class.java, intent).setup().get()
        val binding = bindingOf<EditUserBindingBase>(activity)
        settle { binding.emailInput.text.toString() == "old" }
        assertEquals(listOf(server.url(), server.user(), 2), listOf(binding.passwordInput.text.toString(), binding.nameInput.text.toString(), binding.languageSpinner.selectedItemPosition))

        binding.emailInput.setText(server.password())
        settle()
        save(binding).performClick()
        settle { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(old.copy(password = server.password()), runBlocking { app.store.getUser(old.id) })
        assertEquals(listOf("every 3 ${old.uid}"), app.syncCalls)
    }
}
