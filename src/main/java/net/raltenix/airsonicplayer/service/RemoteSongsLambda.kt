/*
 * Starts one async fetch per album in the given scope, all sharing one ActiveCounter sized to the
 * album count, and reports that counter before any task is launched.
 */
package net.raltenix.airsonicplayer.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import net.raltenix.airsonicplayer.remote.model.AlbumID3

 suspend fun RefreshDatabaseServiceImpl.remoteSongs(
        scope: CoroutineScope,
        albums: Collection<AlbumID3>,
        onStateChanged: (FetchState) -> Unit,
    ): List<Deferred<*>> {
        val state = FetchState.ActiveCounter(albums.size)
        onStateChanged(state)
        // The Deferreds come back unawaited; empty input still reports a counter of zero.
        return albums.map { album ->
            scope.async {
                fetchRemoteSongs(album, scope, state)
            }
        }

    }
