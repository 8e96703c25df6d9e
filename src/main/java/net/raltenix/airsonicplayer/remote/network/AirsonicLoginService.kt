/*
 * Checks a server address and credentials by pinging the server. login first adds a trailing slash
 * to the address. It then wraps the address in a one-off UrlProvider that puts the fixed client,
 * version, format and credential query parameters on every url, and passes that provider to a
 * SubsonicClient. The ping reply decides the result: a server version that is too old, a status
 * other than "ok", or any thrown exception each become a LOGIN_FAIL carrying a LoginError value.
 */
package net.raltenix.airsonicplayer.remote.network

import net.raltenix.airsonicplayer.api.UrlProvider
import net.raltenix.airsonicplayer.remote.LoginError
import net.raltenix.airsonicplayer.remote.data.ServerVersion
import net.raltenix.airsonicplayer.remote.api.SubsonicClient
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class LoginService(private val okHttpClient: OkHttpClient) {

    /**
     * The result of login is either one shared success object or a failure that carries a
     * LoginError value.
     */
    sealed class LoginResult {
        object LoginSuccess : LoginResult()
        data class LOGIN_FAIL(val resId: Int) : LoginResult()
    }

    suspend fun login(request: LoginRequest): LoginResult {
        val url = request.serverUrl
        // An empty address, or one that is no http(s) url, fails like an unreachable server.
        val baseUrl = HttpUrl.parse(url.let {
            if (url.lastOrNull() != '/') it + "/" else it
        }) ?: return LoginResult.LOGIN_FAIL(LoginError.CONNECTION_FAILED)

        val urlProvider = object : UrlProvider {
            private fun baseUriBuilder(): HttpUrl.Builder {
                val builder = baseUrl.newBuilder()

                builder.run {
                    // client name, API version, response format and credentials
                    addQueryParameter("c", "airsonicPlayer")
                    addQueryParameter("v", "1.8.0")
                    addQueryParameter("f", "xml")
                    addQueryParameter("u", request.userName)
                    addQueryParameter("p", request.password)
                }

                return builder
            }

            override fun getUrl(
                    path: String,
                    parameters: List<Pair<String, String>>?
            ): String {

                return baseUriBuilder().run {
                    addPathSegments(path)

                    parameters?.forEach { (k, v) -> addQueryParameter(k, v) }

                    build().toString()
                }
            }
        }
        // The supplier always returns this one provider, so every request this client makes uses
        // the entered address and credentials.
        val client = SubsonicClient({ urlProvider }, okHttpClient)

        return try {
            val pingResponse = client.ping()
            val version = ServerVersion.parse(pingResponse.version)

            // The version is checked first, so a server below 1.8.0 gives SERVER_VERSION_TOO_OLD
            // even when its status is "ok".
            when {
                version < ServerVersion.V1_8_0 -> LoginResult.LOGIN_FAIL(LoginError.SERVER_VERSION_TOO_OLD)
                pingResponse.status == "ok" -> LoginResult.LoginSuccess
                else -> LoginResult.LOGIN_FAIL(LoginError.INVALID_CREDENTIALS)
            }
        } catch (ex: Exception) {
            // Any exception from the ping or the version parse becomes CONNECTION_FAILED.
            ex.printStackTrace()
            LoginResult.LOGIN_FAIL(LoginError.CONNECTION_FAILED)
        }
    }
}
