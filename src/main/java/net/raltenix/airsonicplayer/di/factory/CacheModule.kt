/*
 * Builds the ExoPlayer storage and download stack: two SimpleCache folders, a database provider,
 * the OkHttp-backed HTTP source, a layered read chain, the DownloadManager, and the repository
 * that tracks pinned albums and playlists. The chain from createDownloadDataSource layers the
 * download cache over the size-limited music cache, and the music cache over a network-aware
 * source. Each cache and the download index take a DatabaseProvider for their metadata. The two
 * caches use separate subfolders because a SimpleCache locks its directory against other
 * instances.
 */
package net.raltenix.airsonicplayer.di.factory

import android.content.Context
import android.net.ConnectivityManager

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import okhttp3.OkHttpClient

import java.io.File
import java.util.concurrent.Executors

import net.raltenix.airsonicplayer.domain.CoroutineDispatchers
import net.raltenix.airsonicplayer.download.DownloadTrackerImpl
import net.raltenix.airsonicplayer.service.AirsonicDataSourceFactory
import net.raltenix.airsonicplayer.service.NetworkAwareDataSourceFactory
import net.raltenix.airsonicplayer.service.UserManager
import net.raltenix.airsonicplayer.service.PlaylistRepository
import net.raltenix.airsonicplayer.ui.PlaybackSettings

abstract class CacheModule {

    companion object {
        fun createDataSourceFactory(
                httpDataSourceFactory: HttpDataSource.Factory,
                userManager: UserManager
        ): DataSource.Factory {
            return AirsonicDataSourceFactory(httpDataSourceFactory, userManager)
        }

        fun createDownloadDataSource(
                streamDataSourceFactory: DataSource.Factory,
                downloadCache: Cache,
                cache: Cache,
                connectivityManager: ConnectivityManager,
                playbackSettings: PlaybackSettings
        ): DataSource.Factory {
            val networkAwareFactory = NetworkAwareDataSourceFactory(
                    streamDataSourceFactory, playbackSettings, connectivityManager
            )
            // Inner layer: on a miss it fetches through the network-aware factory. Because no
            // write sink is overridden here, it stores those bytes in the music cache.
            val musicCache = CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(networkAwareFactory)
            // Outer layer: the download cache is read from files only, and the null write sink
            // factory means nothing is ever written to it here. Example: a downloaded track is
            // served from the download cache, while any other track falls through to the music
            // cache and then to the network.
            return CacheDataSource.Factory()
                    .setCache(downloadCache)
                    .setUpstreamDataSourceFactory(musicCache)
                    .setCacheReadDataSourceFactory(FileDataSource.Factory())
                    .setCacheWriteDataSinkFactory(null)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }

        fun createDatabaseProvider(context: Context): DatabaseProvider {
            return ExoDatabaseProvider(context)
        }

        fun createHttpDataSourceFactory(client: OkHttpClient): HttpDataSource.Factory {
            // "airsonicPlayer" is sent as the User-Agent on every HTTP request made through this
            // factory.
            return OkHttpDataSourceFactory(client, "airsonicPlayer")
        }

        fun createDownloadCache(downloadDir: File, databaseProvider: DatabaseProvider): Cache {
            // NoOpCacheEvictor never removes entries, so downloaded content stays until it is
            // explicitly removed, and the folder has no size cap.
            return SimpleCache(
                    File(downloadDir, "downloads"),
                    NoOpCacheEvictor(),
                    databaseProvider
            )
        }

        fun createDownloadManager(
                context: Context,
                cache: Cache,
                upstreamFactory: DataSource.Factory,
                databaseProvider: DatabaseProvider,
                playbackSettings: PlaybackSettings
        ): DownloadManager {
            val downloadIndex = DefaultDownloadIndex(databaseProvider)
            // Downloads go through this CacheDataSource with its default write sink, so fetched
            // bytes land in the given cache.
            val dataSourceFactory = CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(upstreamFactory)
            // Downloaders run their work on this pool, which has at most six threads at once.
            val manager = DownloadManager(context, downloadIndex, DefaultDownloaderFactory(
                    dataSourceFactory,
                    /* executor= */ Executors.newFixedThreadPool(6))
            )
            // The requirement is read once, when the manager is built. If isDownloadOnWifiOnly is true,
            // downloads wait for an unmetered network; otherwise the default network requirement
            // applies.
            manager.requirements = if (playbackSettings.isDownloadOnWifiOnly) Requirements(Requirements.NETWORK_UNMETERED) else DownloadManager.DEFAULT_REQUIREMENTS
            return manager
        }

        fun createDownloadRepository(
                context: Context,
                downloadManager: DownloadManager,
                downloadDir: File,
                userManager: UserManager,
                dispatchers: CoroutineDispatchers
        ): PlaylistRepository {
            // Pinned albums and playlists each get their own folder under downloadDir. The tracker
            // receives the fileIO dispatcher from dispatchers for its work.
            return DownloadTrackerImpl(
                context, downloadManager, File(downloadDir, "pinned_albums"), File(downloadDir, "pinned_playlists"),
                userManager, dispatchers.fileIO
            )
        }

        fun createMusicCache(cacheDir: File, databaseProvider: DatabaseProvider): Cache {
            // Once the total size passes 200,000,000 bytes, the least recently used entries are
            // evicted. Example: adding a 10 MB file to a full cache removes old entries until the
            // total is back under the limit.
            return SimpleCache(
                    File(cacheDir, "music"),
                    LeastRecentlyUsedCacheEvictor(200_000_000L),
                    databaseProvider
            )
        }
    }
}
