/*
 * Builds request urls against the user's main address. Each call parses user.url again and puts
 * the client, version, format and credential query parameters before any parameters the caller
 * passes.
 */
package net.raltenix.airsonicplayer.remote.url

import net.raltenix.airsonicplayer.api.UrlProvider
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import okhttp3.HttpUrl

class UserUrlBuilder(private val user: AirsonicUser) : UrlProvider {

    private fun baseUriBuilder(): HttpUrl.Builder {
        // An address that does not parse as an http(s) url throws IllegalStateException.
        val builder = HttpUrl.parse(user.url)?.newBuilder()
                ?: throw IllegalStateException()

        builder.run {
            // client name, API version, response format and credentials
            addQueryParameter("c", "airsonicPlayer")
            addQueryParameter("v", "1.8.0")
            addQueryParameter("f", "xml")
            addQueryParameter("u", user.userName)
            addQueryParameter("p", user.password)
        }

        return builder
    }

    override fun getUrl(
            path: String,
            parameters: List<Pair<String, String>>?
    ): String {

        return baseUriBuilder().run {
            addPathSegments(path)

            // Caller parameters come after the fixed ones, so listOf("id" to "42") ends the query
            // with &id=42.
            parameters?.forEach { (k, v) -> addQueryParameter(k, v) }

            build().toString()
        }
    }
}
