/*
 * Tests NetworkAwareDataSourceFactory wrapped around an OkHttp data source factory while the
 * STREAM_WIFI_ONLY preference is on. The active network is set through Robolectric's
 * ConnectivityManager shadow, and the factory is given that same manager, so each check sees
 * whatever network(type) last set. The stream URL comes from StreamUrlBuilder for a user of
 * SubsonicStandIn. Mobile data and no network must fail at open with their own exceptions, Wi-Fi
 * must read the track unchanged, and a source opened on Wi-Fi must fail at the first read after
 * the network turns mobile.
 */
package net.raltenix.airsonicplayer.service

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.preference.PreferenceManager
import androidx.core.net.toUri
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DataSourceUtil
import java.io.File
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.api.UrlProvider
import net.raltenix.airsonicplayer.remote.url.StreamUrlBuilder
import net.raltenix.airsonicplayer.remote.url.UserUrlBuilder
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import net.raltenix.airsonicplayer.ui.Supplier
import net.raltenix.airsonicplayer.utils.SharedPreferenceSettings
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkAwareDataSourceFactoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Null clears the active network; any type installs a connected NetworkInfo of that type.
     */
    private fun network(type: Int?) = shadowOf(connectivity).setActiveNetworkInfo(type?.let {
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
    })

    @Test
    fun streamingOnWifiOnlyRefusesMeteredNetworksAtOpenAndAtEachRead() {
        val server = SubsonicStandIn.get()
        // commit() writes before returning, so the settings created next already read the flag as
        // true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("STREAM_WIFI_ONLY", true).commit()
        val settings = SharedPreferenceSettings(context)
        val user = AirsonicUser("1", SubsonicStandIn.USER, SubsonicStandIn.PASSWORD, server.url())
        val url = runBlocking {
            StreamUrlBuilder(Supplier<UrlProvider> { UserUrlBuilder(user) }, settings).getStreamUrl(server.songId("Open Sky"), null)
        }
        // The factory must hold the same ConnectivityManager whose shadow the test changes.
        val factory = NetworkAwareDataSourceFactory(OkHttpDataSourceFactory(OkHttpClient(), "airsonicPlayer"), settings, connectivity)
        val spec = DataSpec(url.toUri())

        network(ConnectivityManager.TYPE_MOBILE)
        // Each refused open uses a fresh data source, so no earlier state affects the outcome.
        assertThrows(MobileDataRestrictedException::class.java) { factory.createDataSource().open(spec) }
        network(null)
        assertThrows(NoNetworkException::class.java) { factory.createDataSource().open(spec) }

        network(ConnectivityManager.TYPE_WIFI)
        val source = factory.createDataSource()
        source.open(spec)
        val expected = File(server.musicDir(), SubsonicStandIn.trackPath("Open Sky")).readBytes()
        // The streamed bytes must equal the file on disk byte for byte.
        assertArrayEquals(expected, DataSourceUtil.readToEnd(source))
        source.close()

        // The source is reopened while still on Wi-Fi, so open succeeds and only the following
        // read sees the switch to mobile.
        source.open(spec)
        network(ConnectivityManager.TYPE_MOBILE)
        assertThrows(MobileDataRestrictedException::class.java) { source.read(ByteArray(16), 0, 16) }
        source.close()
    }
}
