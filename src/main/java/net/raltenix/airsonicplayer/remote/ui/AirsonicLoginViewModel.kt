/*
 * Backs the screen that adds a new Airsonic user. The focus listeners run the form's validators as
 * fields lose focus, and login sends the entered credentials to the server before anything is
 * stored. login uses the internal url when the device is on the saved wifi network and the
 * internal url is set, and the external url otherwise; it calls the login service on the IO
 * dispatcher. On success the form becomes a NewAirsonicUser draft, the data store turns it into a
 * saved AirsonicUser, and state emits that user; on failure the error resource id goes to
 * errorCode.
 */
package net.raltenix.airsonicplayer.remote.ui

import android.view.View
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.raltenix.airsonicplayer.api.BaseUrlProvider
import net.raltenix.airsonicplayer.remote.network.LoginRequest
import net.raltenix.airsonicplayer.remote.network.LoginService
import net.raltenix.airsonicplayer.remote.network.LoginService.LoginResult
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore
import net.raltenix.airsonicplayer.remote.user.NewAirsonicUser
import net.raltenix.airsonicplayer.ui.Event
import net.raltenix.airsonicplayer.ui.PlaybackUtils

class AirsonicLoginViewModel(
    private val loginService: LoginService,
    private val userDataStore: AirsonicUserDataStore,
    private val wifiSsidProvider: BaseUrlProvider
) : ViewModel() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope; onCleared cancels it
     * to stop a login still in progress.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    //region Public observables and logic
    private val mutableState = MutableLiveData<Event<LoginState>>()
    /**
     * 0 means no error; any other value is a string resource id from a failed login.
     */
    private val mutableErrorCode = MutableLiveData<Int>()
    private val mutableFeedbackEvent = MutableLiveData<Event<PlaybackUtils>>()
    val state: LiveData<Event<LoginState>> = mutableState
    val errorCode: LiveData<Int> = mutableErrorCode
    val feedbackEvent: LiveData<Event<PlaybackUtils>> = mutableFeedbackEvent
    //endregion

    val form: LoginViewModel = LoginViewModel()

    //region Event listeners
    // Check the server url
    val serverFocusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (view is EditText && !hasFocus) {
            form.validateUrl(true)
        }
    }

    // Check the username
    val usernameFocusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (view is EditText && !hasFocus) {
            form.validateUserName(true)
        }
    }

    // Check the password
    val passwordFocusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (view is EditText && !hasFocus) {
            form.validatePassword(true)
        }
    }

    /**
     * Skips empty text, so the optional internal url is validated only when filled in and the
     * field loses focus.
     */
    val requiredFocusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (view is EditText) {
            if (view.text.isNotEmpty()) {
                if (!hasFocus) {
                    form.validateInternalUrl(true)
                }
            }
        }
    }

    /**
     * Fires a feedback event whenever a field with text loses focus, and nothing for an empty
     * field.
     */
    val emptyFieldFocusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (view is EditText) {
            if (view.text.isNotEmpty()) {
                if (!hasFocus) {
                    mutableFeedbackEvent.value = Event(PlaybackUtils())
                }
            }
        }
    }
    //endregion

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun login() {
        // Set with value, which needs the main thread; the IO coroutine below must use postValue
        // instead.
        mutableState.value = Event(LoginState.Loading)
        mutableErrorCode.value = 0

        scope.launch(Dispatchers.IO) {

            when (val result = loginService.login(buildServerConfig())) {
                is LoginResult.LoginSuccess -> {
                    // The draft carries no user id; createUser returns the saved AirsonicUser,
                    // which the success state hands to the UI.
                    val user: AirsonicUser = userDataStore.createUser(
                        buildUserDraft()
                    )
                    mutableState.postValue(Event(LoginState.Success(user)))
                }
                is LoginResult.LOGIN_FAIL -> {
                    // On failure nothing is stored; only the error id and the Error state reach
                    // the UI.
                    mutableErrorCode.postValue(result.resId)
                    mutableState.postValue(Event(LoginState.Error))
                }
            }
        }
    }

    // Use the internal url when connected to the configured wifi network
    private fun buildServerConfig(): LoginRequest {
        val internalUrl = form.loginFields.internalUrl
        // The internal url applies only when the SSID matches the saved wifiSsid and the internal
        // url is not blank. Otherwise the external url is used.
        return if (
            wifiSsidProvider.connectedWifiSsid == form.loginFields.wifiSsid &&
            !internalUrl.isNullOrBlank()
        ) {
            // For example, with connected SSID HomeNet, saved wifiSsid HomeNet and a non-blank
            // internal url, this branch is taken; a different SSID or a blank internal url falls
            // through to the external url.
            LoginRequest(
                serverUrl = internalUrl,
                userName = form.loginFields.userName,
                password = form.loginFields.password
            )
        } else {
            LoginRequest(
                serverUrl = form.loginFields.url,
                userName = form.loginFields.userName,
                password = form.loginFields.password
            )
        }
    }

    /**
     * Copies the form into a draft without an id, unlike the AirsonicUser built when editing; the
     * argument order must match NewAirsonicUser's constructor.
     */
    private fun buildUserDraft(): NewAirsonicUser {
        return NewAirsonicUser(
            form.loginFields.url,
            form.loginFields.userName,
            form.loginFields.password,
            form.loginFields.internalUrl,
            form.loginFields.wifiSsid,
            form.loginFields.syncFrequency
        )
    }

    sealed class LoginState {

        object Loading : LoginState()
        data class Success(val user: AirsonicUser) : LoginState() {
            /**
             * Renders as SUCCESS(user=...) instead of the data class default Success(user=...).
             */
            override fun toString(): String {
                return "SUCCESS(user=$user)"
            }
        }

        object Error : LoginState()
    }
}
