/*
 * Checks that MetaUriBuilder.uriType maps every id the builder makes back to the type number of
 * the builder method that made it, and gives -1 to ids it must not accept.
 */
package net.raltenix.airsonicplayer.auto

import net.raltenix.airsonicplayer.auto.MetaUriBuilder.INSTANCE as MetaUriBuilder
import org.junit.Assert.assertEquals
import org.junit.Test

class MetaUriBuilderTest {
    @Test
    fun everyBuiltIdHasItsOwnTypeAndNestedIdsAreNotTakenForTheirParents() {
        val u = "tester@host"
        // Nested ids, such as an artist's album or an album's song, each expect their own number
        // and not their parent's. An empty song id still counts as a song. The empty-root id, a
        // stream scheme and an album id with an extra path segment all expect -1.
        val types = mapOf(
            MetaUriBuilder.rootUri(u) to 0, MetaUriBuilder.libraryRootUri(u) to 1, MetaUriBuilder.podcastsRootUri(u) to 2,
            MetaUriBuilder.artistsUri(u) to 10, MetaUriBuilder.artistUri(u, "a") to 11, MetaUriBuilder.artistSongsUri(u, "a") to 12,
            MetaUriBuilder.artistSongUri(u, "a", "s") to 13, MetaUriBuilder.artistAlbumUri(u, "a", "b") to 14,
            MetaUriBuilder.albumsUri(u) to 20, MetaUriBuilder.albumUri(u, "b") to 21, MetaUriBuilder.albumSongUri(u, "b", "s") to 22,
            MetaUriBuilder.songsUri(u) to 30, MetaUriBuilder.songUri(u, "s") to 31, MetaUriBuilder.songUri(u, "") to 31,
            MetaUriBuilder.playlistsUri(u) to 32, MetaUriBuilder.playlistUri(u, "p") to 33, MetaUriBuilder.playlistSongUri(u, "p", "s") to 34,
            MetaUriBuilder.podcastChannelsUri(u) to 40, MetaUriBuilder.podcastChannelUri(u, "c") to 41,
            MetaUriBuilder.podcastEpisodesUri(u) to 50, MetaUriBuilder.podcastEpisodeUri(u, "e") to 51,
            MetaUriBuilder.podcastChannelEpisodeUri(u, "c", "e") to 52,
            "meta://__EMPTY_ROOT__/" to -1, "stream://$u/s" to -1, "meta://$u/album/b/extra" to -1
        )
        // Comparing whole maps reports every mismatched id in one failure rather than stopping at
        // the first one.
        assertEquals(types, types.mapValues { MetaUriBuilder.uriType(it.key) })
    }
}
