package net.raltenix.airsonicplayer.service

import androidx.core.net.toUri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import kotlinx.coroutines.runBlocking

class AirsonicDataSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private val resolver: UserManager
) : DataSource.Factory {

    override fun createDataSource(): DataSource =
        AirsonicDataSource(upstreamFactory.createDataSource())

    /**
     * A data source that opens uris of format: stream://[user-id]/[song-id]
     *
     * The uri is resolved to the song's stream url, which is then opened by the upstream source.
     */
    private inner class AirsonicDataSource(
        private val upstream: DataSource
    ) : DataSource by upstream {
        // open is synchronous, so this blocks the calling loader thread until the user lookup and
        // stream url lookups finish.
        override fun open(dataSpec: DataSpec): Long = runBlocking {
            val userId = dataSpec.uri.authority ?: throw IllegalStateException()
            // Needs at least one path segment; last() throws on an empty path.
            val songId = dataSpec.uri.pathSegments.last()
            val response = resolver.getUserComponent(userId)
            val song = response.useCase().execute(songId)
            val url = response.loginService().getStreamUrl(
                songId, song?.contentType
            )

            // Only the uri changes; the position and length in dataSpec are kept.
            return@runBlocking upstream.open(dataSpec.withUri(url.toUri()))
        }
    }

    companion object {
        fun buildStreamUrl(userId: String, songId: String): String =
            "stream://$userId/$songId"
    }
}
