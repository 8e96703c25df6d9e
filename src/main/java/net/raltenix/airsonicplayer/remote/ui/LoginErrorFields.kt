/*
 * Holds one string resource id per login field, with 0 meaning no error.
 */
package net.raltenix.airsonicplayer.remote.ui

data class LoginErrorFields(
    var url: Int = 0,
    var userName: Int = 0,
    var password: Int = 0,
    var internalUrl: Int = 0
)
