/*
 * Holds the server address and credentials that LoginService.login checks.
 */
package net.raltenix.airsonicplayer.remote.network

data class LoginRequest(
        val serverUrl: String,
        val userName: String,
        val password: String
)
