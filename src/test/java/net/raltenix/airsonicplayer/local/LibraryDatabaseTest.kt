/*
 * Fills a LocalLibrary's tables with a small fixed catalog in sync(), then reads it back through
 * the repositories and use cases. It checks sort order, filtering to downloaded items, playlist
 * positions, podcast playability, and how song and episode status changes roll up to albums,
 * artists, playlists and channels. All repositories share one mapper, and each test calls sync()
 * before reading.
 */
package net.raltenix.airsonicplayer.local

import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.core.model.Album
import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.core.model.DownloadStatus.DOWNLOADED
import net.raltenix.airsonicplayer.core.model.DownloadStatus.DOWNLOADING
import net.raltenix.airsonicplayer.core.model.DownloadStatus.NOT_DOWNLOADED
import net.raltenix.airsonicplayer.core.model.DownloadStatus.QUEUED
import net.raltenix.airsonicplayer.core.model.Song
import net.raltenix.airsonicplayer.domain.params.*
import net.raltenix.airsonicplayer.interactor.*
import net.raltenix.airsonicplayer.local.data.*
import net.raltenix.airsonicplayer.local.repository.*
import net.raltenix.airsonicplayer.offline.model.*
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.storage.module.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import net.raltenix.airsonicplayer.testing.LocalLibrary
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The user's database and its read chain, wired as AppComponentImpl wires them, filled as sync fills it. */
@RunWith(RobolectricTestRunner::class)
class LibraryDatabaseTest {
    private val lib = LocalLibrary(RuntimeEnvironment.getApplication(), AirsonicUser("7", "u", "p", "http://h"))
    private val mapper = SingletonComponentProvider.getInstance().get()
    private val songRepo = SongRepository(lib.songs, lib.joins, mapper)
    private val albumRepo = AlbumRepository(lib.albums, mapper)
    private val episodeRepo = PodcastEpisodeRepository(lib.episodes, mapper)

    /**
     * Only id, title, album and track number vary between songs. The cover art id is c followed by
     * the song id, later checked as cs1.
     */
    private fun song(id: String, title: String, albumId: String, track: Int) =
        SongLocalModel(id, title, "A-$albumId", albumId, "artist", 2001, track, 1, 60, null, "c$id", "audio/x-wav", 0)

    /**
     * The date sets episode order, newest first: e1 at 3000, e3 at 2000, e2 at 1000.
     */
    private fun episode(id: String, channelId: String, date: Long, status: Int) =
        PodcastEpisodeLocalModel(id, "E$id", channelId, "st$id", null, null, 30, null, Date(date), status, 0)

    private fun sync() = runBlocking {
        // Rows go in out of name order, so sorted reads cannot pass by keeping insertion order.
        lib.artists.insertAll(listOf(ArtistLocalModel("ar2", "Beta", null, null, 1, 0), ArtistLocalModel("ar1", "Alpha", "ca", "http://img", 2, 0)))
        lib.albums.insertAll(listOf(AlbumLocalModel("al1", "Zeta", "c1", "Alpha", "ar1", null, 2001, null, 0),
            AlbumLocalModel("al2", "Eta", null, "Alpha", "ar1", null, 2003, null, 0), AlbumLocalModel("al3", "Theta", null, "Beta", "ar2", null, 1999, null, 0)))
        // Sun is track 2 and Moon track 1 of al1, so by-album reads must return Moon before Sun.
        lib.songs.insertAll(listOf(song("s1", "Sun", "al1", 2), song("s2", "Moon", "al1", 1), song("s3", "Rain", "al2", 1), song("s4", "Bolt", "al3", 1)))
        lib.playlists.insertAll(listOf(PlaylistLocalModel("p1", "Road", null, 3, 180, Date(5), 0), PlaylistLocalModel("p2", "Calm", null, 1, 60, null, 0)))
        // p1 holds s3 at positions 0 and 2, so playlist reads must keep the duplicate and follow
        // position order: Rain, Sun, Rain.
        lib.joins.insertAll(listOf(PlaylistSongJoinLocalModel("p1", "s3", 0), PlaylistSongJoinLocalModel("p1", "s1", 1),
            PlaylistSongJoinLocalModel("p1", "s3", 2), PlaylistSongJoinLocalModel("p2", "s4", 0)))
        lib.channels.insertAll(listOf(PodcastChannelLocalModel("c1", "News", "d", null, 2, 0), PodcastChannelLocalModel("c2", "Arts", null, null, 2, 0)))
        // Server status: 0 new, 1 downloading, 2 completed; only 1 and 2 are playable.
        lib.episodes.insertAll(listOf(episode("e1", "c1", 3000, 2), episode("e2", "c1", 1000, 0), episode("e3", "c2", 2000, 1)))
    }

    private fun titles(list: List<Song>) = list.map { it.title }

    @Test
    fun artistsAlbumsAndSongsComeBackPerNode() = runBlocking {
        sync()
        // false asks for everything, not only downloaded items. Names sort Alpha before Beta
        // despite insertion order.
        assertEquals(listOf("Alpha", "Beta"), ArtistListUseCaseImpl(ArtistRepository(lib.artists, mapper)).execute(false).map { it.name })
        // Albums sort by title: Eta, Theta, Zeta.
        assertEquals(listOf("Eta", "Theta", "Zeta"), AlbumListUseCaseImpl(albumRepo).execute(false).map { it.title })
        assertEquals(setOf("al1", "al2"), AlbumGetByArtistIdUseCaseImpl(albumRepo).execute(ArtistTracks.Params("ar1")).map { it.id }.toSet())
        assertEquals(listOf("Moon", "Sun"), titles(SongGetByAlbumIdUseCaseImpl(songRepo).execute(AlbumTracks.Params("al1"))))
        // Songs from both of ar1's albums, al1 and al2, sorted by title.
        assertEquals(listOf("Moon", "Rain", "Sun"), titles(SongGetByArtistIdUseCaseImpl(songRepo, albumRepo).execute(ArtistAlbums.Params("ar1", false))))
        assertEquals(listOf("Bolt", "Moon", "Rain", "Sun"), titles(SongListUseCaseImpl(songRepo).execute(false)))
        // A stored status of 0 comes back as NOT_DOWNLOADED.
        assertEquals(Album("al1", "Zeta", "Alpha", "ar1", null, 2001, null, "c1", NOT_DOWNLOADED), AlbumGetByIdUseCaseImpl(albumRepo).execute("al1"))
        assertEquals("http://img", ArtistGetByIdUseCaseImpl(ArtistRepository(lib.artists, mapper)).execute("ar1")!!.coverArtUrl)
        val sun = SongLookupAdapter(songRepo).execute("s1")!!
        // The stream id is the song's own id, and cs1 comes from the cover value built in song().
        assertEquals(listOf("s1", "cs1", "al1", 2), listOf(sun.streamId, sun.coverArtId, sun.albumId, sun.track))
        assertNull(SongLookupAdapter(songRepo).execute("nope"))
    }

    @Test
    fun playlistsAndTheirSongsComeBackInPosition() = runBlocking {
        sync()
        val repo = PlaylistRepository(lib.playlists, mapper)
        // Playlists sort by name, Calm before Road.
        assertEquals(listOf("Calm", "Road"), PlaylistListUseCaseImpl(repo).execute(false).map { it.name })
        assertEquals(Date(5), PlaylistGetByIdUseCaseImpl(repo).execute("p1")!!.created)
        assertEquals(listOf("Rain", "Sun", "Rain"), titles(SongQueryAdapter(songRepo).execute(PlaylistSongs.Params("p1"))))
    }

    @Test
    fun podcastChannelsAndEpisodesComeBackNewestFirst() = runBlocking {
        sync()
        val channelRepo = PodcastChannelRepository(lib.channels, mapper)
        assertEquals(listOf("Arts", "News"), PodcastChannelListUseCaseImpl(channelRepo).execute(false).map { it.title })
        assertEquals("d", PodcastChannelGetByIdUseCaseImpl(channelRepo).execute("c1")!!.description)
        val all = PodcastEpisodeListByChannelUseCaseImpl(episodeRepo)
        val ofChannel = PodcastEpisodeListFilteredUseCaseImpl(episodeRepo)
        // Newest first across channels. e2 has server status 0, so it is the one not playable.
        assertEquals(listOf("e1" to true, "e3" to true, "e2" to false), all.execute(SongList.Params()).map { it.id to it.isPlayable })
        // Within channel c1 the order holds: e1 at 3000, then e2 at 1000.
        assertEquals(listOf("e1", "e2"), ofChannel.execute(ChannelEpisodes.Params("c1")).map { it.id })
        // The second flag (queues ask for it) keeps only episodes the server can play.
        assertEquals(listOf("e1", "e3"), all.execute(SongList.Params(false, true)).map { it.id })
        // For c1, playable-only drops e2, which is new on the server.
        assertEquals(listOf("e1"), ofChannel.execute(ChannelEpisodes.Params("c1", false, true)).map { it.id })
        // The stream id is st followed by the episode id, as episode() builds it.
        assertEquals("ste2", PodcastEpisodeGetByIdUseCaseImpl(episodeRepo).execute("e2")!!.streamId)
    }

    @Test
    fun downloadedOnlyKeepsDownloadedAndDownloadingItems() = runBlocking {
        sync()
        lib.songs.setDownloadStatus("s1", DOWNLOADED.code)
        lib.songs.setDownloadStatus("s2", QUEUED.code)
        lib.songs.setDownloadStatus("s3", DOWNLOADING.code)
        lib.albums.updateDownloadStatus("al2", DOWNLOADING.code)
        lib.albums.updateDownloadStatus("al3", QUEUED.code)
        lib.artists.updateDownloadStatus("ar2", DOWNLOADED.code)
        lib.playlists.updateDownloadStatus("p2", DOWNLOADED.code)
        lib.channels.updateDownloadStatus("c2", DOWNLOADING.code)
        lib.episodes.setDownloadStatus("e2", DOWNLOADED.code)
        lib.episodes.setDownloadStatus("e3", DOWNLOADING.code)
        lib.episodes.setDownloadStatus("e1", QUEUED.code)
        // Downloaded-only keeps DOWNLOADED Sun and DOWNLOADING Rain, and drops QUEUED Moon and
        // untouched Bolt.
        assertEquals(listOf("Rain", "Sun"), titles(SongListUseCaseImpl(songRepo).execute(true)))
        assertEquals(listOf("Sun"), titles(SongGetByAlbumIdUseCaseImpl(songRepo).execute(AlbumTracks.Params("al1", true))))
        // p1 is s3, s1, s3, and both songs qualify, so all three entries stay, duplicate included.
        assertEquals(listOf("Rain", "Sun", "Rain"), titles(SongQueryAdapter(songRepo).execute(PlaylistSongs.Params("p1", true))))
        // Only Rain, though Sun is DOWNLOADED. This matches taking songs from ar1's
        // downloaded-only albums, where al2 is DOWNLOADING and al1 was never set.
        assertEquals(listOf("Rain"), titles(SongGetByArtistIdUseCaseImpl(songRepo, albumRepo).execute(ArtistAlbums.Params("ar1", true))))
        // Eta (al2, DOWNLOADING) stays. Theta is only QUEUED and Zeta was never set.
        assertEquals(listOf("Eta"), AlbumListUseCaseImpl(albumRepo).execute(true).map { it.title })
        assertEquals(listOf("al2"), AlbumGetByArtistIdUseCaseImpl(albumRepo).execute(ArtistTracks.Params("ar1", true)).map { it.id })
        // Beta's own status was set to DOWNLOADED. Alpha is not listed even though its song s1 is,
        // because these direct writes touch only their own rows.
        assertEquals(listOf("Beta"), ArtistListUseCaseImpl(ArtistRepository(lib.artists, mapper)).execute(true).map { it.name })
        assertEquals(listOf("Calm"), PlaylistListUseCaseImpl(PlaylistRepository(lib.playlists, mapper)).execute(true).map { it.name })
        assertEquals(listOf("Arts"), PodcastChannelListUseCaseImpl(PodcastChannelRepository(lib.channels, mapper)).execute(true).map { it.title })
        // DOWNLOADING e3 and DOWNLOADED e2 stay, newest first. QUEUED e1 is dropped.
        assertEquals(listOf("e3", "e2"), PodcastEpisodeListByChannelUseCaseImpl(episodeRepo).execute(SongList.Params(true)).map { it.id })
        // Adding playable-only also drops e2, whose server status is new.
        assertEquals(listOf("e3"), PodcastEpisodeListByChannelUseCaseImpl(episodeRepo).execute(SongList.Params(true, true)).map { it.id })
        assertEquals(listOf("e2"), PodcastEpisodeListFilteredUseCaseImpl(episodeRepo).execute(ChannelEpisodes.Params("c1", true)).map { it.id })
        // c1's only downloaded episode, e2, is not playable, so nothing remains.
        assertEquals(emptyList<String>(), PodcastEpisodeListFilteredUseCaseImpl(episodeRepo).execute(ChannelEpisodes.Params("c1", true, true)).map { it.id })
    }

    @Test
    fun statusUpdatesReachAlbumArtistPlaylistAndChannel() = runBlocking {
        sync()
        // Reads the rolled-up status of al1, ar1, p1 and c1, in that order.
        suspend fun states() = listOf(lib.albums.getById("al1")!!.downloadStatus, lib.artists.getById("ar1")!!.downloadStatus,
            lib.playlists.getById("p1")!!.downloadStatus, lib.channels.getById("c1")!!.downloadStatus).map(DownloadStatus::fromCode)
        lib.status.updateSongDownloadStatus("s2", QUEUED)
        lib.status.updateEpisodeDownloadStatus("e2", QUEUED)
        // Queued items alone leave every parent at NOT_DOWNLOADED.
        assertEquals(listOf(NOT_DOWNLOADED, NOT_DOWNLOADED, NOT_DOWNLOADED, NOT_DOWNLOADED), states())
        lib.status.updateSongDownloadStatus("s1", DOWNLOADING)
        lib.status.updateEpisodeDownloadStatus("e2", DOWNLOADED)
        // One DOWNLOADING child is enough to mark its parent. s1 sits in al1, ar1 and p1, and e2
        // sits in c1.
        assertEquals(listOf(DOWNLOADING, DOWNLOADING, DOWNLOADING, DOWNLOADING), states())
        lib.status.updateSongDownloadStatus("s1", DOWNLOADED)
        lib.status.updateSongDownloadStatus("s2", DOWNLOADED)
        lib.status.updateSongDownloadStatus("s3", DOWNLOADED)
        lib.status.updateEpisodeDownloadStatus("e1", DOWNLOADED)
        // Every child is now downloaded: al1's s1 and s2, ar1's s1 to s3, p1's s3 and s1, and c1's
        // e1 and e2.
        assertEquals(listOf(DOWNLOADED, DOWNLOADED, DOWNLOADED, DOWNLOADED), states())
        lib.status.updateSongDownloadStatus("s3", NOT_DOWNLOADED)
        // Undoing s3 leaves al1 and c1 complete. ar1 and p1 still hold downloaded songs but not
        // all of them, so both report DOWNLOADING.
        assertEquals(listOf(DOWNLOADED, DOWNLOADING, DOWNLOADING, DOWNLOADED), states())
    }
}
