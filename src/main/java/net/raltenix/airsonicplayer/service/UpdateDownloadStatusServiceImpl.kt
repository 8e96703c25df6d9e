/*
 * Records a download status for a song or podcast episode, then rebuilds the status of each
 * collection that holds it: the song's album and that album's artist, every playlist containing
 * the song, or the episode's channel. Each parent status is derived from its children's stored
 * codes, not adjusted step by step. So the child row must be written before any parent is rebuilt,
 * or the parent would read the old value. The same all/any rule decides every parent.
 */
package net.raltenix.airsonicplayer.service

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.local.data.AlbumLocalDataSource
import net.raltenix.airsonicplayer.local.data.ArtistLocalDataSource
import net.raltenix.airsonicplayer.local.data.PlaylistLocalDataSource
import net.raltenix.airsonicplayer.local.data.PlaylistSongJoinDataSource
import net.raltenix.airsonicplayer.local.data.PodcastChannelLocalDataSource
import net.raltenix.airsonicplayer.local.data.PodcastEpisodeLocalDataSource
import net.raltenix.airsonicplayer.local.data.SongLocalDataSource
import net.raltenix.airsonicplayer.offline.model.AlbumLocalModel
import net.raltenix.airsonicplayer.offline.model.ArtistLocalModel
import net.raltenix.airsonicplayer.offline.model.PlaylistLocalModel
import net.raltenix.airsonicplayer.offline.model.PodcastChannelLocalModel

class UpdateDownloadStatusServiceImpl(
    private val songLocalDataSource: SongLocalDataSource,
    private val albumLocalDataSource: AlbumLocalDataSource,
    private val artistLocalDataSource: ArtistLocalDataSource,
    private val playlistLocalDataSource: PlaylistLocalDataSource,
    private val playlistSongJoinDataSource: PlaylistSongJoinDataSource,
    private val episodeLocalDataSource: PodcastEpisodeLocalDataSource,
    private val channelLocalDataSource: PodcastChannelLocalDataSource
) : DownloadRepository {

    override suspend fun updateSongDownloadStatus(id: String, status: DownloadStatus) {
        // An unknown id returns before anything is written, so no parent is touched.
        val song = songLocalDataSource.getById(id) ?: return
        songLocalDataSource.setDownloadStatus(song.id, status.code)

        // A song with no albumId, or whose album row is missing, skips the album and artist
        // updates. Its playlists are still updated below.
        song.albumId?.let { albumId ->
            albumLocalDataSource.getById(albumId)?.let { album ->
                updateAlbumDownloadState(album)
            }
        }

        // Playlists are rebuilt after the album branch and regardless of whether it ran.
        val playlists = playlistSongJoinDataSource.getPlaylistsBySongId(id)
        updatePlaylistsDownloadState(playlists)
    }

    override suspend fun updateEpisodeDownloadStatus(id: String, status: DownloadStatus) {
        val episode = episodeLocalDataSource.getById(id) ?: return
        episodeLocalDataSource.setDownloadStatus(episode.id, status.code)

        // If the channel row is missing, only the episode's own status changes.
        val channel = channelLocalDataSource.getById(episode.channelId)
        channel?.let { updateChannelDownloadState(it) }
    }

    // A parent is DOWNLOADED when all children are, DOWNLOADING when any child is downloaded or downloading.
    private suspend fun updateAlbumDownloadState(album: AlbumLocalModel) {
        val songs = songLocalDataSource.getByAlbumId(album.id)
        val albumStatus = when {
            // `all` is true for an empty list, so an album with no songs becomes DOWNLOADED.
            // Example: [DOWNLOADED, NOT_DOWNLOADED] fails `all` but matches `any`, giving
            // DOWNLOADING. [NOT_DOWNLOADED, NOT_DOWNLOADED] gives NOT_DOWNLOADED. Any code other
            // than DOWNLOADED or DOWNLOADING counts toward neither.
            songs.all { it.downloadStatus == DownloadStatus.DOWNLOADED.code } -> DownloadStatus.DOWNLOADED
            songs.any {
                it.downloadStatus == DownloadStatus.DOWNLOADED.code ||
                        it.downloadStatus == DownloadStatus.DOWNLOADING.code
            } -> DownloadStatus.DOWNLOADING
            else -> DownloadStatus.NOT_DOWNLOADED
        }

        // The album row is written before the artist is rebuilt, because the artist's status is
        // derived from stored album codes, including this one.
        albumLocalDataSource.updateDownloadStatus(album.id, albumStatus.code)

        album.artistId?.let { artistId ->
            artistLocalDataSource.getById(artistId)?.let { updateArtistDownloadState(it) }
        }
    }

    private suspend fun updateArtistDownloadState(artist: ArtistLocalModel) {
        // The album/song rule is applied one level up, to the stored codes of the artist's albums.
        val albums = albumLocalDataSource.getByArtistId(artist.id, false)
        val artistStatus = when {
            albums.all { it.downloadStatus == DownloadStatus.DOWNLOADED.code } -> DownloadStatus.DOWNLOADED
            albums.any {
                it.downloadStatus == DownloadStatus.DOWNLOADED.code ||
                        it.downloadStatus == DownloadStatus.DOWNLOADING.code
            } -> DownloadStatus.DOWNLOADING
            else -> DownloadStatus.NOT_DOWNLOADED
        }

        artistLocalDataSource.updateDownloadStatus(artist.id, artistStatus.code)
    }

    private suspend fun updateChannelDownloadState(channel: PodcastChannelLocalModel) {
        val episodes = episodeLocalDataSource.getByChannelId(channel.id)
        val channelStatus = when {
            // A channel with no episodes is marked DOWNLOADED by the same empty-list behaviour of
            // `all`.
            episodes.all { it.downloadStatus == DownloadStatus.DOWNLOADED.code } -> DownloadStatus.DOWNLOADED
            episodes.any {
                it.downloadStatus == DownloadStatus.DOWNLOADED.code ||
                        it.downloadStatus == DownloadStatus.DOWNLOADING.code
            } -> DownloadStatus.DOWNLOADING
            else -> DownloadStatus.NOT_DOWNLOADED
        }

        channelLocalDataSource.updateDownloadStatus(channel.id, channelStatus.code)
    }

    private suspend fun updatePlaylistsDownloadState(playlists: List<PlaylistLocalModel>) {
        // An empty list, meaning the song is in no playlist, writes nothing. Each playlist is
        // rebuilt from its whole song list, not just the changed song.
        playlists.forEach { playlist ->
            val songs = playlistSongJoinDataSource.getSongsByPlaylistId(playlist.id)
            val playlistStatus = when {
                songs.all { it.downloadStatus == DownloadStatus.DOWNLOADED.code } -> DownloadStatus.DOWNLOADED
                songs.any {
                    it.downloadStatus == DownloadStatus.DOWNLOADED.code ||
                            it.downloadStatus == DownloadStatus.DOWNLOADING.code
                } -> DownloadStatus.DOWNLOADING
                else -> DownloadStatus.NOT_DOWNLOADED
            }

            // One status write per playlist, so a song in three playlists causes three writes.
            playlistLocalDataSource.updateDownloadStatus(playlist.id, playlistStatus.code)
        }
    }
}
