/*
 * Fetches an album by id and keeps only its entries whose type is "music", giving an empty list
 * when the album or its song list is missing.
 */
package net.raltenix.airsonicplayer.remote.data

import net.raltenix.airsonicplayer.remote.api.DownloadApi
import net.raltenix.airsonicplayer.remote.model.Child

class SongRemoteDataSource(
    private val subsonicService: DownloadApi
) {
    suspend fun getByAlbumId(id: String): List<Child> {
        return subsonicService.getAlbum(id).album?.songs?.filter {
            it.type == "music"
        } ?: listOf()
    }
}
