/*
 * Converts the offline storage models for albums, artists, playlists, podcast channels, podcast
 * episodes and songs into the matching core models used elsewhere in the app. Each method copies
 * fields one to one and renames some on the way, such as coverArt to coverArtId and an album's
 * name to title. Each public method turns the stored download status code into a DownloadStatus
 * through DownloadStatus.fromCode. The class keeps no state, and each repository takes it as a
 * constructor parameter.
 */
package net.raltenix.airsonicplayer.local.repository

import net.raltenix.airsonicplayer.core.model.Album
import net.raltenix.airsonicplayer.core.model.Artist
import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.core.model.Playlist
import net.raltenix.airsonicplayer.core.model.PodcastChannel
import net.raltenix.airsonicplayer.core.model.PodcastEpisode
import net.raltenix.airsonicplayer.core.model.Song
import net.raltenix.airsonicplayer.offline.model.AlbumLocalModel
import net.raltenix.airsonicplayer.offline.model.ArtistLocalModel
import net.raltenix.airsonicplayer.offline.model.PlaylistLocalModel
import net.raltenix.airsonicplayer.offline.model.PodcastChannelLocalModel
import net.raltenix.airsonicplayer.offline.model.PodcastEpisodeLocalModel
import net.raltenix.airsonicplayer.offline.model.SongLocalModel

class LocalMapper {

    fun toAlbum(album: AlbumLocalModel): Album {
        // The stored name becomes the Album's title and coverArt becomes coverArtId; no other
        // field is derived.
        return Album(
            id = album.id,
            title = album.name,
            artist = album.artist,
            artistId = album.artistId,
            created = album.created,
            year = album.year,
            genre = album.genre,
            coverArtId = album.coverArt,
            downloadStatus = DownloadStatus.fromCode(album.downloadStatus)
        )
    }

    /**
     * The stored coverArtUrl field fills coverArtUrl. coverArt is copied separately, so the two
     * image fields can differ.
     */
    fun toArtist(artist: ArtistLocalModel): Artist {
        return Artist(
            id = artist.id,
            name = artist.name,
            albumCount = artist.albumCount,
            coverArtId = artist.coverArt,
            coverArtUrl = artist.coverArtUrl,
            downloadStatus = DownloadStatus.fromCode(artist.downloadStatus)
        )
    }

    fun toPlaylist(playlist: PlaylistLocalModel): Playlist {
        // Song count and duration are copied as stored, not recomputed from the playlist's songs.
        return Playlist(
            id = playlist.id,
            name = playlist.name,
            songCount = playlist.songCount,
            duration = playlist.duration,
            coverArtId = playlist.coverArt,
            created = playlist.created,
            downloadStatus = DownloadStatus.fromCode(playlist.downloadStatus)
        )
    }

    /**
     * Only the channel's own fields are copied; its episodes are mapped separately by
     * toPodcastEpisode.
     */
    fun toPodcastChannel(podcastChannel: PodcastChannelLocalModel): PodcastChannel {
        return PodcastChannel(
            id = podcastChannel.id,
            title = podcastChannel.title,
            description = podcastChannel.description,
            coverArtId = podcastChannel.coverArt,
            downloadStatus = DownloadStatus.fromCode(podcastChannel.downloadStatus)
        )
    }

    fun toPodcastEpisode(podcastEpisode: PodcastEpisodeLocalModel): PodcastEpisode {
        // Unlike songs, episodes keep a separate streamId from storage, and isPlayable is derived
        // from the stored status rather than copied.
        return PodcastEpisode(
            id = podcastEpisode.id,
            title = podcastEpisode.title,
            channelId = podcastEpisode.channelId,
            streamId = podcastEpisode.streamId,
            duration = podcastEpisode.duration,
            genre = podcastEpisode.genre,
            coverArtId = podcastEpisode.coverArt,
            contentType = podcastEpisode.contentType,
            publishDate = podcastEpisode.publishDate,
            isPlayable = isPlayable(podcastEpisode),
            downloadStatus = DownloadStatus.fromCode(podcastEpisode.downloadStatus)
        )
    }

    /**
     * streamId is filled from the song's own id, so in every Song built here the two fields hold
     * the same value.
     */
    fun toSong(song: SongLocalModel): Song {
        // The album title and artist are copied as plain fields alongside albumId; no lookup of
        // the album record is made.
        return Song(
            id = song.id,
            title = song.title,
            album = song.album,
            albumId = song.albumId,
            artist = song.artist,
            year = song.year,
            track = song.track,
            streamId = song.id,
            discNumber = song.discNumber,
            duration = song.duration,
            genre = song.genre,
            coverArtId = song.coverArt,
            contentType = song.contentType,
            downloadStatus = DownloadStatus.fromCode(song.downloadStatus)
        )
    }

    // Only episodes with status 1 or 2 are playable
    private fun isPlayable(podcastEpisode: PodcastEpisodeLocalModel): Boolean {
        // A stored status of 2 fails the first test but passes the second and gives true; 0, 3 or
        // any other value fails both tests and gives false.
        return podcastEpisode.status == 1
                || podcastEpisode.status == 2
    }
}
