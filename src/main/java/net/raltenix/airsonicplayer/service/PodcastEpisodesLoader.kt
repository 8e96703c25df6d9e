/*
 * Launches one getPodcastEpisodes request per channel as its own async job in the caller's scope
 * and returns the jobs unawaited, each holding that channel's episode list.
 */
package net.raltenix.airsonicplayer.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import net.raltenix.airsonicplayer.remote.model.PodcastChannel

/**
 * Per-row fan-out: one `getPodcastEpisodes` call per channel. Failures are tolerated as
 * empty lists.
 */
internal class PodcastEpisodesLoader(
    private val service: RefreshDatabaseServiceImpl,
    private val channels: Collection<PodcastChannel>,
    private val progress: (FetchState.ProgressCounter) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Deferred<List<*>>> {
        val counter = FetchState.ProgressCounter(channels.size)
        progress(counter)
        return channels.map { channel ->
            scope.async {
                try {
                    service.getPodcastRemoteDataSource().getPodcastEpisodes(channel.id)
                } catch (e: Exception) {
                    // A failed channel yields an empty list, so callers cannot tell it from a
                    // channel with no episodes.
                    emptyList<Any>()
                } finally {
                    // In finally, so every job counts toward the total whether or not its request
                    // failed.
                    counter.completed.incrementAndGet()
                    progress(counter)
                }
            }
        }
    }
}
