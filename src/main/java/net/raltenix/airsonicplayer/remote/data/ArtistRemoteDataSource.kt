/*
 * Fetches one artist, or that artist's extra info, from the server by id and unwraps the field
 * from the response, giving null when the response lacks it.
 */
package net.raltenix.airsonicplayer.remote.data

import net.raltenix.airsonicplayer.remote.api.DownloadApi
import net.raltenix.airsonicplayer.remote.model.ArtistID3
import net.raltenix.airsonicplayer.remote.model.ArtistInfo

class ArtistRemoteDataSource(
    private val subsonicService: DownloadApi
) {
    suspend fun getArtistInfo(id: String): ArtistInfo? {
        return subsonicService.getArtistInfo(id).artistInfo
    }

    suspend fun getArtist(id: String): ArtistID3? {
        return subsonicService.getArtist(id).artist
    }
}
