/*
 * Converts the remote API's album, artist, playlist, podcast and song objects into offline local
 * models, one method per type. Every converted entity starts as NOT_DOWNLOADED, because the mapper
 * never looks at local state. Most fields are copied one to one. The exceptions are the artist
 * cover URL, the fixed artist album count, the podcast status codes and the playlist join rows.
 * The class has no fields, so calls never depend on each other.
 */
package net.raltenix.airsonicplayer.remote

import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.offline.model.AlbumLocalModel
import net.raltenix.airsonicplayer.offline.model.ArtistLocalModel
import net.raltenix.airsonicplayer.offline.model.PlaylistLocalModel
import net.raltenix.airsonicplayer.offline.model.PlaylistSongJoinLocalModel
import net.raltenix.airsonicplayer.offline.model.PodcastChannelLocalModel
import net.raltenix.airsonicplayer.offline.model.PodcastEpisodeLocalModel
import net.raltenix.airsonicplayer.offline.model.SongLocalModel
import net.raltenix.airsonicplayer.remote.model.AlbumID3
import net.raltenix.airsonicplayer.remote.model.ArtistID3
import net.raltenix.airsonicplayer.remote.model.ArtistInfo
import net.raltenix.airsonicplayer.remote.model.Child
import net.raltenix.airsonicplayer.remote.model.Playlist
import net.raltenix.airsonicplayer.remote.model.PlaylistWithSongs
import net.raltenix.airsonicplayer.remote.model.PodcastChannel
import net.raltenix.airsonicplayer.remote.model.PodcastEpisode
import net.raltenix.airsonicplayer.remote.model.DownloadStatus as PodcastStatus

class RemoteModelMapper {
    /**
     * Gives each remote podcast status a fixed integer from 0 to 5, and the local models hold only
     * this number, so renumbering a branch changes how a status is recorded. Because the when is
     * an expression without else, a new enum constant will not compile until it gets a branch
     * here.
     */
    private fun toStatusCode(status: PodcastStatus): Int {
        return when (status) {
            PodcastStatus.NEW -> 0
            PodcastStatus.DOWNLOADING -> 1
            PodcastStatus.COMPLETED -> 2
            PodcastStatus.ERROR -> 3
            PodcastStatus.DELETED -> 4
            PodcastStatus.SKIPPED -> 5
        }
    }

    /**
     * The download status is set to NOT_DOWNLOADED on every call, even for an album that already
     * exists locally.
     */
    fun toAlbum(album: AlbumID3): AlbumLocalModel {
        return AlbumLocalModel(
            id = album.id,
            name = album.name,
            coverArt = album.coverArt,
            artist = album.artist,
            artistId = album.artistId,
            created = album.created,
            year = album.year,
            genre = album.genre,
            downloadStatus = DownloadStatus.NOT_DOWNLOADED.code
        )
    }

    /**
     * The cover URL takes the largest image that info offers: large, else medium, else small. It
     * is null when info is null or has no URL. For example, info with only medium and small URLs
     * yields the medium one. albumCount is always 0, whatever the remote artist reports.
     */
    fun toArtist(artist: ArtistID3, info: ArtistInfo?): ArtistLocalModel {
        val coverArtUrl = info?.largeImageUrl ?: info?.mediumImageUrl ?: info?.smallImageUrl
        return ArtistLocalModel(
            id = artist.id,
            name = artist.name,
            albumCount = 0,
            coverArt = artist.coverArt,
            coverArtUrl = coverArtUrl,
            downloadStatus = DownloadStatus.NOT_DOWNLOADED.code
        )
    }

    fun toPlaylist(playlist: Playlist): PlaylistLocalModel {
        return PlaylistLocalModel(
            id = playlist.id,
            name = playlist.name,
            coverArt = playlist.coverArt,
            songCount = playlist.songCount,
            duration = playlist.duration,
            created = playlist.created,
            downloadStatus = DownloadStatus.NOT_DOWNLOADED.code
        )
    }

    /**
     * The remote status value goes through PodcastStatus.fromValue and then toStatusCode, and only
     * the resulting integer is stored.
     */
    fun toPodcastChannel(podcastChannel: PodcastChannel): PodcastChannelLocalModel {
        return PodcastChannelLocalModel(
            id = podcastChannel.id,
            title = podcastChannel.title,
            description = podcastChannel.description,
            coverArt = podcastChannel.coverArt,
            status = toStatusCode(PodcastStatus.fromValue(podcastChannel.status)),
            downloadStatus = DownloadStatus.NOT_DOWNLOADED.code
        )
    }

    /**
     * Episodes get the same status translation as channels and keep the remote channelId
     * unchanged.
     */
    fun toPodcastEpisode(podcastEpisode: PodcastEpisode): PodcastEpisodeLocalModel {
        return PodcastEpisodeLocalModel(
            id = podcastEpisode.id,
            title = podcastEpisode.title,
            channelId = podcastEpisode.channelId,
            streamId = podcastEpisode.streamId,
            coverArt = podcastEpisode.coverArt,
            genre = podcastEpisode.genre,
            duration = podcastEpisode.duration,
            contentType = podcastEpisode.contentType,
            publishDate = podcastEpisode.publishDate,
            status = toStatusCode(PodcastStatus.fromValue(podcastEpisode.status)),
            downloadStatus = DownloadStatus.NOT_DOWNLOADED.code
        )
    }

    fun toSong(song: Child): SongLocalModel {
        return SongLocalModel(
            id = song.id,
            title = song.title,
            album = song.album,
            albumId = song.albumId,
            artist = song.artist,
            year = song.year,
            track = song.track,
            discNumber = song.discNumber,
            duration = song.duration,
            genre = song.genre,
            coverArt = song.coverArt,
            contentType = song.contentType,
            downloadStatus = DownloadStatus.NOT_DOWNLOADED.code
        )
    }

    /**
     * Numbers the join rows by entry order starting at 0, so the third entry gets position 2. This
     * works because map visits entries in order and position++ hands out the old value before
     * incrementing. A song listed twice gets two rows with different positions, and an empty entry
     * list yields an empty list.
     */
    fun toPlaylistEntries(playlistWithSongs: PlaylistWithSongs): List<PlaylistSongJoinLocalModel> {
        var position = 0
        return playlistWithSongs.entries.map { entry ->
            PlaylistSongJoinLocalModel(
                playlistId = playlistWithSongs.id,
                songId = entry.id,
                position = position++
            )
        }
    }
}
