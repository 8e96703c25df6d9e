/*
 * Loads every album from the server by paging through the list sorted alphabetically by artist and
 * joining the pages into one list.
 */
package net.raltenix.airsonicplayer.remote.data

import net.raltenix.airsonicplayer.remote.api.DownloadApi
import net.raltenix.airsonicplayer.remote.model.AlbumID3

class AlbumRemoteDataSource(
    private val subsonicService: DownloadApi
) {
    suspend fun getAll(): List<AlbumID3> {
        val finalList: MutableList<AlbumID3> = mutableListOf()
        val MAX_SIZE: Int = 500
        var offset: Int = 0

        // Fetch pages until one comes back shorter than the page size
        do {
            val internalList: List<AlbumID3> = getAlbums(offset)
            finalList += internalList
            // A full page may be followed by more, so a page shorter than 500, even an empty one,
            // ends the loop; with 1,200 albums the pages at offsets 0, 500 and 1000 return 500,
            // 500 and 200.
            offset += MAX_SIZE
        } while (internalList.size == MAX_SIZE)

        return finalList
    }

    private suspend fun getAlbums(offset: Int): List<AlbumID3> {
        // The page size of 500 passed here must match MAX_SIZE in getAll for the loop to know when
        // to stop.
        return subsonicService.getAlbumList2("alphabeticalByArtist", 500, offset).albumList2 ?: emptyList()
    }
}
