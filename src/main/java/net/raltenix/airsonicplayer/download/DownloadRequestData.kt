/*
 * Holds the title and media ID carried as JSON in a download request's data.
 */
package net.raltenix.airsonicplayer.download

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadRequestData(
    @Json(name = "title")
    val title: String,
    @Json(name = "mediaId")
    val mediaId: String
)
