/*
 * Backs a screen that edits a saved Airsonic user. loadUser fetches the stored user by id and
 * copies its fields into the form, and the focus listeners run the form's validators as fields
 * lose focus. login checks the edited credentials against the server before saving them. It reads
 * the form, picks the internal or external url, calls the login service on the IO dispatcher and,
 * on success, overwrites the stored user under the id given to loadUser. Results reach the UI
 * through state, errorCode and feedbackEvent, and loadUser must run before a login can succeed.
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
import net.raltenix.airsonicplayer.ui.Event
import net.raltenix.airsonicplayer.ui.PlaybackUtils

class AirsonicEditUserViewModel(
    private val loginService: LoginService,
    private val userDataStore: AirsonicUserDataStore,
    private val wifiSsidProvider: BaseUrlProvider
) : ViewModel() {

    /**
     * SupervisorJob lets one failed launch leave the scope usable for later ones; cancelling it in
     * onCleared stops any load or login still running.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Set by loadUser and read by buildUser; it stays null until loadUser runs.
     */
    private var userId: String? = null

    //region Public observables and logic
    private val mutableState = MutableLiveData<Event<EditUserState>>()
    /**
     * Holds the string resource id from a failed login, or 0 while no error is shown.
     */
    private val mutableErrorCode = MutableLiveData<Int>()
    private val mutableFeedbackEvent = MutableLiveData<Event<PlaybackUtils>>()
    val state: LiveData<Event<EditUserState>> = mutableState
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
     * Validates the internal url only when the field holds text and is losing focus, so an empty
     * optional field is never flagged.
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
     * Emits a feedback event each time a non-empty field loses focus; an empty field emits
     * nothing.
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

    fun loadUser(userId: String) {
        this.userId = userId

        // The scope uses the main dispatcher, so the form fields are written on the main thread.
        scope.launch {
            val user = userDataStore.getUser(userId) as AirsonicUser

            form.url = user.url
            form.password = user.password
            form.userName = user.userName
            form.internalUrl = user.internalUrl
            form.wifiSsid = user.wifiSsid
            form.syncFrequency = user.syncFrequency
        }
    }

    fun login() {
        // These use value, which LiveData allows only on the main thread, so login must be called
        // there; the coroutine below posts instead because it runs on IO.
        mutableState.value = Event(EditUserState.Loading)
        // Clears any earlier error before the new attempt starts.
        mutableErrorCode.value = 0

        scope.launch(Dispatchers.IO) {

            when (val result = loginService.login(buildServerConfig())) {
                is LoginResult.LoginSuccess -> {
                    // The user is saved only after the server accepts the credentials, so a failed
                    // attempt leaves the stored user unchanged.
                    val user = buildUser()
                    userDataStore.updateUser(user)
                    mutableState.postValue(Event(EditUserState.Success(user)))
                }
                is LoginResult.LOGIN_FAIL -> {
                    mutableErrorCode.postValue(result.resId)
                    mutableState.postValue(Event(EditUserState.Error))
                }
            }
        }
    }

    // Use the internal url when connected to the configured wifi network
    private fun buildServerConfig(): LoginRequest {
        val internalUrl = form.loginFields.internalUrl
        // Uses the internal url only when the SSID equals the saved wifiSsid and the internal url
        // is not blank. Otherwise it falls back to the external url.
        return if (
            wifiSsidProvider.connectedWifiSsid == form.loginFields.wifiSsid &&
            !internalUrl.isNullOrBlank()
        ) {
            // For example, with connected SSID HomeNet, saved wifiSsid HomeNet and an internal url
            // filled in, the request goes to the internal url; on any other network, or with a
            // blank internal url, it goes to url.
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
     * Throws IllegalStateException when loadUser was never called, because the stored user can
     * only be replaced under a known id.
     */
    private fun buildUser(): AirsonicUser {
        return AirsonicUser(
            userId ?: throw IllegalStateException(),
            form.loginFields.userName,
            form.loginFields.password,
            form.loginFields.url,
            form.loginFields.syncFrequency,
            form.loginFields.wifiSsid,
            form.loginFields.internalUrl
        )
    }


    sealed class EditUserState {

        object Loading : EditUserState()
        data class Success(val user: AirsonicUser) : EditUserState() {
            /**
             * Renders as SUCCESS(user=...) instead of the data class default Success(user=...).
             */
            override fun toString(): String {
                return "SUCCESS(user=$user)"
            }
        }

        object Error : EditUserState()
    }
}
