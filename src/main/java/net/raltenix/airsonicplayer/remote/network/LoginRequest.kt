package net.raltenix.airsonicplayer.remote.network

data class LoginRequest(
        val url: String,
        val userName: String,
        val password: String
)
