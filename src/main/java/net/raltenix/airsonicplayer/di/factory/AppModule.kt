/*
 * Builds the app-wide objects: Android system services, storage directories, the HTTP client and
 * its logging interceptor, settings, media browsing, and a selector between two song fetchers.
 * Each companion function takes its dependencies as parameters and returns the instance built from
 * them, so creation order follows those parameters. For example, the connectivity manager feeds
 * both the base URL provider and the connectivity monitor. The pinned-download selector differs
 * from the rest because it puts off its choice until its action runs, and it reads the billing
 * purchases at that point.
 */
package net.raltenix.airsonicplayer.di.factory

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.File
import java.util.concurrent.Executors

import javax.inject.Provider

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.first

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import net.raltenix.airsonicplayer.AirsonicApplication
import net.raltenix.airsonicplayer.api.BaseUrlProvider
import net.raltenix.airsonicplayer.billing.BillingClientLifecycle
import net.raltenix.airsonicplayer.domain.CoroutineDispatchers
import net.raltenix.airsonicplayer.domain.ItemFinder
import net.raltenix.airsonicplayer.di.AppComponent
import net.raltenix.airsonicplayer.media.MediaBrowserController
import net.raltenix.airsonicplayer.service.MusicService
import net.raltenix.airsonicplayer.service.UserManager
import net.raltenix.airsonicplayer.service.NotificationHelper
import net.raltenix.airsonicplayer.service.PlaylistRepository
import net.raltenix.airsonicplayer.service.SongFetcher
import net.raltenix.airsonicplayer.sync.SyncServiceCallbacks
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.ui.async.SuspendAction
import net.raltenix.airsonicplayer.utils.ConnectedWifiSsidProvider
import net.raltenix.airsonicplayer.utils.ConnectivityMonitor
import net.raltenix.airsonicplayer.utils.NoOpSuspendHandler
import net.raltenix.airsonicplayer.utils.PinnedDownloadUpdater
import net.raltenix.airsonicplayer.utils.SharedPreferenceSettings

@Suppress("unused")
abstract class AppModule {
    companion object {
        /**
         * ConnectedWifiSsidProvider serves as the base URL provider, using both the connectivity and
         * Wi-Fi managers.
         */
        fun createBaseUrlProvider(
            manager: ConnectivityManager,
            wifiManager: WifiManager
        ): BaseUrlProvider {
            return ConnectedWifiSsidProvider(manager, wifiManager)
        }

        fun provideBillingLifecycle(application: AirsonicApplication): BillingClientLifecycle {
            return BillingClientLifecycle.getInstance(application)
        }

        fun createCacheDir(context: Context): File {
            // externalCacheDir is null when external storage is not available, so the internal
            // cache directory is used instead and the result is never null.
            return context.externalCacheDir ?: context.cacheDir
        }

        fun createConnectivityManager(context: Context): ConnectivityManager {
            return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }

        fun provideDownloadPinnedServiceSelector(
            billingLifecycle: BillingClientLifecycle,
            purchasedPinnedService: Provider<@JvmSuppressWildcards SongFetcher>,
            freePinnedService: Provider<@JvmSuppressWildcards SongFetcher>
        ): SuspendAction<SongFetcher> {
            return object : SuspendAction<SongFetcher> {
                // A purchased premium item selects the first provider; anything else falls back to the second
                override suspend fun run(): SongFetcher {
                    // first() suspends until the purchases flow emits and then uses only that one
                    // list. get() is called only on the chosen provider, so the other fetcher is
                    // never requested. Example: a premium purchase still in the pending state
                    // yields the free fetcher.
                    return billingLifecycle.purchases.first().find {
                        "premium" in it.skus
                    }?.let {
                        (if (it.purchaseState == Purchase.PurchaseState.PURCHASED) purchasedPinnedService else freePinnedService).get()
                    } ?: freePinnedService.get()
                }
            }
        }

        fun createExternalFilesDir(context: Context): File {
            // getExternalFilesDir returns null when external storage is unavailable, so the app's
            // internal files directory serves as the fallback.
            return context.getExternalFilesDir(null) ?: context.filesDir
        }

        fun createFirebaseAnalytics(context: Context): FirebaseAnalytics {
            return FirebaseAnalytics.getInstance(context)
        }

        fun createSongFetcher(): SongFetcher {
            return NoOpSuspendHandler()
        }

        fun createPlaybackSettings(application: Context): PlaybackSettings {
            return SharedPreferenceSettings(application)
        }

        fun providePinnedDownloadUpdater(
                repository: PlaylistRepository,
                settings: PlaybackSettings
        ): SongFetcher {
            return PinnedDownloadUpdater(repository, settings)
        }

        fun provideSyncServiceCallbacks(context: Context): NotificationHelper {
            return SyncServiceCallbacks(context)
        }

        fun provideUserManager(
            component: AppComponent,
            itemFinders: @JvmSuppressWildcards MutableMap<String, Provider<ItemFinder>>
        ): UserManager {
            return UserManager(component, itemFinders)
        }

        @SuppressLint("WifiManagerPotentialLeak")
        fun provideWifiManager(context: Context): WifiManager {
            return context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }

        fun provideConnectivityMonitor(manager: ConnectivityManager): ConnectivityMonitor {
            return ConnectivityMonitor(manager)
        }

        fun provideCoroutineDispatchers(): CoroutineDispatchers {
            // The dispatcher is backed by a single thread, so work sent to it runs one task at a
            // time, in submission order.
            return CoroutineDispatchers(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
        }

        fun provideLoggingInterceptor(): Interceptor {
            val logging = HttpLoggingInterceptor()
            // BASIC logs only the request and response lines, with method, URL, status and sizes,
            // and leaves out headers and bodies.
            logging.level = HttpLoggingInterceptor.Level.BASIC
            return logging
        }

        fun provideMediaBrowserController(context: Context): MediaBrowserController {
            // The ComponentName ties the controller to MusicService within this app's package.
            return MediaBrowserController(
                context, ComponentName(context, MusicService::class.java)
            )
        }

        fun createClient(logger: Interceptor): OkHttpClient {
            return OkHttpClient.Builder().build()
        }
    }
}
