/*
 * Launches one getArtistInfo request per artist as its own async job in the caller's scope and
 * returns the jobs unawaited, in artist order. One shared counter is reported before launch and
 * after each request that returns.
 */
package net.raltenix.airsonicplayer.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import net.raltenix.airsonicplayer.remote.model.ArtistID3
import net.raltenix.airsonicplayer.remote.model.ArtistInfo

/**
 * Per-row fan-out: one `getArtistInfo` call per artist, all launched onto the supplied
 * [scope].
 */
internal class ArtistInfoLoader(
    private val service: RefreshDatabaseServiceImpl,
    private val artists: Collection<ArtistID3>,
    private val progress: (FetchState.QueuedCounter) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Deferred<Pair<String, ArtistInfo?>>> {
        val counter = FetchState.QueuedCounter(artists.size)
        progress(counter)
        return artists.map { artist ->
            scope.async {
                val id = artist.id
                val info = service.getArtistRemoteDataSource().getArtistInfo(artist.id)
                // Jobs may run at once, so the shared count is bumped atomically; three artists
                // that all answer give four progress calls.
                counter.completed.incrementAndGet()
                progress(counter)
                id to info
            }
        }
    }
}
