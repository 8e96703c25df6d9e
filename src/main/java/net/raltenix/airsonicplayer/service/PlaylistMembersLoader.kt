/*
 * Launches one getPlaylist request per playlist as its own async job in the caller's scope and
 * returns the jobs unawaited; each yields the playlist with its songs, or null.
 */
package net.raltenix.airsonicplayer.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import net.raltenix.airsonicplayer.remote.model.Playlist
import net.raltenix.airsonicplayer.remote.model.PlaylistWithSongs

/**
 * Per-row fan-out: one `getPlaylist` call per playlist (returns the playlist with its
 * member songs). Failures are tolerated as nulls.
 */
internal class PlaylistMembersLoader(
    private val service: RefreshDatabaseServiceImpl,
    private val playlists: Collection<Playlist>,
    private val progress: (FetchState.PendingCounter) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Deferred<PlaylistWithSongs?>> {
        val counter = FetchState.PendingCounter(playlists.size)
        progress(counter)
        return playlists.map { playlist ->
            scope.async {
                try {
                    service.getPlaylistRemoteDataSource().getPlaylist(playlist.id)
                } catch (e: Exception) {
                    null
                } finally {
                    // Runs in finally so a failed request still counts; the completed count thus
                    // reaches the total once every job ends, success or not.
                    counter.completed.incrementAndGet()
                    progress(counter)
                }
            }
        }
    }
}
