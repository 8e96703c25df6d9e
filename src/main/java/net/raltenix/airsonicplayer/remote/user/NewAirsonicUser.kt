/*
 * Fields a new user has before the store gives it an id.
 */
package net.raltenix.airsonicplayer.remote.user

data class NewAirsonicUser(
    val url: String,
    val userName: String,
    val password: String,
    val internalUrl: String?,
    val wifiSsid: String?,
    val syncFrequency: Int
)
