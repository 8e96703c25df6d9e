/*
 * Exposes login form values and their validation errors to Android data binding. Each bindable
 * property reads and writes through to one LoginFields instance, and notifies observers only when
 * the new value differs from the stored one. The validate methods check one field each and store
 * either a string resource id or 0 in a private LoginErrorFields. They notify BR.valid after
 * changing it. validateAll runs all four checks silently, then notifies every error property so
 * bound views re-read the current ids.
 */
package net.raltenix.airsonicplayer.remote.ui

import android.webkit.URLUtil
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import net.raltenix.airsonicplayer.remote.BR
import net.raltenix.airsonicplayer.remote.R

class LoginViewModel() : BaseObservable() {
    /**
     * Backing store for every bindable property below. It is public, so writing to it directly
     * skips all change notifications.
     */
    val loginFields = LoginFields()

    @get:Bindable
    var url: String
        get() {
            return loginFields.url
        }

        set(value) {
            // Because of this check, writing an equal value, such as a view echoing back what it
            // just displayed, sends no notification.
            if (loginFields.url != value) {
                loginFields.url = value
                notifyPropertyChanged(BR.url)
            }
        }

    /**
     * Changed only by the validate methods below. A value of 0 means the field currently has no
     * error.
     */
    private val errorFields = LoginErrorFields()

    /**
     * Either 0 or the string resource id last stored by validateUrl. The validate methods notify
     * BR.valid, and BR.urlError itself is notified by validateAll.
     */
    val urlError: Int
        @Bindable get() {
            return errorFields.url
        }

    @get:Bindable
    var userName: String
        get() {
            return loginFields.userName
        }

        set(value) {
            if (loginFields.userName != value) {
                loginFields.userName = value
                notifyPropertyChanged(BR.userName)
            }
        }

    val userNameError: Int
        @Bindable get() {
            return errorFields.userName
        }

    @get:Bindable
    var password: String
        get() {
            return loginFields.password
        }

        set(value) {
            if (loginFields.password != value) {
                loginFields.password = value
                notifyPropertyChanged(BR.password)
            }
        }

    val passwordError: Int
        @Bindable get() {
            return errorFields.password
        }

    @get:Bindable
    var wifiSsid: String?
        get() {
            return loginFields.wifiSsid
        }

        set(value) {
            if (loginFields.wifiSsid != value) {
                loginFields.wifiSsid = value
                notifyPropertyChanged(BR.wifiSsid)
            }
        }

    @get:Bindable
    var internalUrl: String?
        get() {
            return loginFields.internalUrl
        }

        set(value) {
            if (loginFields.internalUrl != value) {
                loginFields.internalUrl = value
                notifyPropertyChanged(BR.internalUrl)
            }
        }

    val internalUrlError: Int
        @Bindable get() {
            return errorFields.internalUrl
        }

    @get:Bindable
    var syncFrequency: Int
        get() {
            return loginFields.syncFrequency
        }

        set(value) {
            if (loginFields.syncFrequency != value) {
                loginFields.syncFrequency = value
                notifyPropertyChanged(BR.syncFrequency)
            }
        }

    /**
     * Checks blank input first and URL syntax second. For "  " it stores error_empty_url; for
     * "abc" it passes the blank test, fails isValidUrl and stores error_invalid_url. With
     * showError false, a failure returns false and leaves any earlier error in place.
     */
    fun validateUrl(showError: Boolean): Boolean {
        return when {
            loginFields.url.isBlank() -> {
                if (showError) {
                    errorFields.url = R.string.error_empty_url
                    notifyPropertyChanged(BR.valid)
                }
                false
            }
            !URLUtil.isValidUrl(loginFields.url) -> {
                if (showError) {
                    errorFields.url = R.string.error_invalid_url
                    notifyPropertyChanged(BR.valid)
                }
                false
            }
            else -> {
                // A passing check clears the error even when showError is false, so a corrected
                // field loses its message on a silent check too.
                errorFields.url = 0
                notifyPropertyChanged(BR.valid)
                true
            }
        }
    }

    /**
     * Only emptiness is checked, so any non-blank name passes.
     */
    fun validateUserName(showError: Boolean): Boolean {
        return when {
            loginFields.userName.isBlank() -> {
                if (showError) {
                    errorFields.userName = R.string.error_empty_username
                    notifyPropertyChanged(BR.valid)
                }
                false
            }
            else -> {
                errorFields.userName = 0
                notifyPropertyChanged(BR.valid)
                true
            }
        }
    }

    /**
     * Only emptiness is checked, so any non-blank password passes.
     */
    fun validatePassword(showError: Boolean): Boolean {
        return when {
            loginFields.password.isBlank() -> {
                if (showError) {
                    errorFields.password = R.string.error_empty_password
                    notifyPropertyChanged(BR.valid)
                }
                false
            }
            else -> {
                errorFields.password = 0
                notifyPropertyChanged(BR.valid)
                true
            }
        }
    }

    fun validateInternalUrl(showError: Boolean): Boolean {
        return when {
            // The internal URL is optional: null and "" pass. A whitespace-only value is not
            // empty, so it is judged by isValidUrl.
            !loginFields.internalUrl.isNullOrEmpty() && !URLUtil.isValidUrl(loginFields.internalUrl) -> {
                if (showError) {
                    errorFields.internalUrl = R.string.error_invalid_url
                    notifyPropertyChanged(BR.valid)
                }
                false
            }
            else -> {
                errorFields.internalUrl = 0
                notifyPropertyChanged(BR.valid)
                true
            }
        }
    }

    /**
     * Each validator is called before `&& result`, so every one runs even after an earlier
     * failure. With an invalid url, result is false, yet validateUserName(false) is still
     * evaluated. Written the other way round, short-circuiting would skip it and leave stale
     * errors uncleared.
     */
    fun validateAll(): Boolean {
        var result = validateUrl(false)
        result = validateUserName(false) && result
        result = validatePassword(false) && result
        result = validateInternalUrl(false) && result
        // The validators only notify BR.valid, so each error property is notified here to refresh
        // bound error views, including errors just cleared.
        notifyPropertyChanged(BR.passwordError)
        notifyPropertyChanged(BR.urlError)
        notifyPropertyChanged(BR.userNameError)
        notifyPropertyChanged(BR.internalUrlError)
        return result
    }
}
