package net.raltenix.airsonicplayer.remote

/** Why a login failed, as the string resource shown to the user. */
object LoginError {
    val SERVER_VERSION_TOO_OLD = R.string.error_server_version_too_old
    val INVALID_CREDENTIALS = R.string.error_invalid_credentials
    val CONNECTION_FAILED = R.string.error_connection_failed
}
