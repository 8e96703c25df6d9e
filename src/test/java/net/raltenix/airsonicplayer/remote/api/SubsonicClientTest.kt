/*
 * Calls SubsonicClient against the SubsonicStandIn server with a user built from its credentials.
 * It checks that the album list pages by size and offset, and that a failed call leaves its
 * connection reusable in OkHttp's pool.
 */
package net.raltenix.airsonicplayer.remote.api

import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.api.UrlProvider
import net.raltenix.airsonicplayer.remote.url.UserUrlBuilder
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.testing.SubsonicStandIn
import net.raltenix.airsonicplayer.ui.Supplier
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubsonicClientTest {
    private val server = SubsonicStandIn.get()
    private val user = AirsonicUser("1", SubsonicStandIn.USER, SubsonicStandIn.PASSWORD, server.url())
    private val client = SubsonicClient(Supplier<UrlProvider> { UserUrlBuilder(user) }, OkHttpClient())

    @Test
    fun albumListPagesThroughTheServersAlbums() = runBlocking {
        // A page size of 2 from offset 0 returns the first two albums by name.
        val firstPage = client.getAlbumList2("alphabeticalByName", 2, 0)
        assertEquals("ok", firstPage.status)
        assertEquals(listOf(SubsonicStandIn.FIRST_LIGHT, SubsonicStandIn.QUIET_ROOMS), firstPage.albumList2!!.map { it.name })
        val album = firstPage.albumList2!!.first()
        assertEquals(SubsonicStandIn.ALPHA, album.artist)
        assertEquals(3, album.songCount)
        assertEquals(2019, album.year)
        // Offset 2 returns the single remaining album, so the server holds three.
        val rest = client.getAlbumList2("alphabeticalByName", 2, 2)
        assertEquals(listOf(SubsonicStandIn.SECOND_WIND), rest.albumList2!!.map { it.name })
    }

    @Test
    fun aFailedRequestGivesItsConnectionBackToThePool() = runBlocking {
        val http = OkHttpClient()
        // An extra missing/ path segment makes ping fail on the server's reply while the
        // connection itself succeeds.
        val missing = SubsonicClient(Supplier<UrlProvider> { UserUrlBuilder(user.copy(url = server.url() + "missing/")) }, http)
        assertTrue(runCatching { missing.ping() }.isFailure)
        // OkHttp counts a connection as idle only once its response is closed, so one idle
        // connection shows the failed call released it to the pool.
        assertEquals(1, http.connectionPool().idleConnectionCount())
    }
}
