package net.raltenix.airsonicplayer.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import net.raltenix.airsonicplayer.remote.model.AlbumID3
import net.raltenix.airsonicplayer.remote.model.ArtistID3

/**
 * Per-row fan-out: one `getArtist` call per unique artist referenced by a fetched album.
 * Albums without an artist id get no call.
 */
internal class RemoteArtistsLoader(
    private val service: RefreshDatabaseServiceImpl,
    private val albums: Collection<AlbumID3>,
    private val progress: (FetchState.RunningCounter) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Deferred<ArtistID3?>> {
        val artistIds = HashSet<String?>()
        // HashSet.add returns false for a repeat, so only the first album per artist id is kept.
        // All null ids collapse into one entry.
        val distinctAlbums = albums.filter { album -> artistIds.add(album.artistId) }
        // The total leaves out that single null-id album, which launches no job.
        val counter = FetchState.RunningCounter(distinctAlbums.count { it.artistId != null })
        progress(counter)
        val jobs = ArrayList<Deferred<ArtistID3?>>()
        for (album in distinctAlbums) {
            // Albums without an artist id are skipped here.
            val artistId = album.artistId ?: continue
            jobs += scope.async {
                val artist = service.getArtistRemoteDataSource().getArtist(artistId)
                counter.completed.incrementAndGet()
                progress(counter)
                artist
            }
        }
        return jobs
    }
}
