/*
 * Server account record that Moshi maps under the listed JSON keys; syncFrequency, wifiSsid and
 * internalUrl may be absent and then take their defaults. As an Item, its uid is "<id>@airsonic"
 * and its name is userName@host, where the host part reads "null" when url has no host.
 */
package net.raltenix.airsonicplayer.remote.user

import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.raltenix.airsonicplayer.domain.Item

@JsonClass(generateAdapter = true)
data class AirsonicUser(
        @Json(name = "id")
        val id: String,
        @Json(name = "userName")
        val userName: String,
        @Json(name = "password")
        val password: String,
        @Json(name = "url")
        val url: String,
        @Json(name = "syncFrequency")
        val syncFrequency: Int = 0,
        @Json(name = "wifiSsid")
        val wifiSsid: String? = null,
        @Json(name = "internalUrl")
        val internalUrl: String? = null
) : Item {
    override fun getUid(): String =
        "$id@airsonic"
    override fun getName(): String =
        "$userName@${Uri.parse(url).host}"
}
