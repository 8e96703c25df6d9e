/*
 * Mutable holder for the login form values that LoginViewModel reads and writes.
 */
package net.raltenix.airsonicplayer.remote.ui

data class LoginFields(
    var url: String = "",
    var userName: String = "",
    var password: String = "",
    var wifiSsid: String? = null,
    var internalUrl: String? = null,
    var syncFrequency: Int = 0
)
