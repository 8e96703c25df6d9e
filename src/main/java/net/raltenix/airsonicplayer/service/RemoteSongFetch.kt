package net.raltenix.airsonicplayer.service

import kotlinx.coroutines.CoroutineScope
import net.raltenix.airsonicplayer.remote.model.AlbumID3

/**
 * Fetches the songs of one [album]. On completion the caller-owned [counter] is advanced
 * and passed to [progress].
 */
internal class RemoteSongFetch(
    private val album: AlbumID3,
    private val service: RefreshDatabaseServiceImpl,
    private val progress: (FetchState.ActiveCounter) -> Unit,
    private val counter: FetchState.ActiveCounter,
    private val scope: CoroutineScope,
) {
    suspend operator fun invoke(): List<*> {
        val result = service.getSongRemoteDataSource().getByAlbumId(album.id)
        // The counter is shared by the caller across albums, so it is incremented atomically. It
        // only advances when the fetch succeeds.
        counter.completed.incrementAndGet()
        progress(counter)
        return result
    }
}
