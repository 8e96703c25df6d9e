/*
 * Builds the browse tree that a media-browser client walks. loadChildren turns a parent id into a
 * list of MediaItems, loadMediaItem and loadMediaMetadata resolve a single id, loadMetadataList
 * expands a node into playable metadata, and loadRootItems emits every reachable node id. Each
 * public method asks MetaUriBuilder.uriType for an integer code, reads ids out of the URI's path
 * segments, runs the matching use case, and passes each model to a private fill method that writes
 * title, icon, media id and extras into a builder. Every child id and image URL is built from
 * userSession.uid. When a model has no cover art, the icon falls back to a drawable under
 * artBaseUri.
 */
package net.raltenix.airsonicplayer.auto

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ARTIST
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DATE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_GENRE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_NUM_TRACKS
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER
import android.text.format.DateUtils
import java.util.concurrent.TimeUnit
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.auto.MetaUriBuilder.INSTANCE as MetaUriBuilder
import net.raltenix.airsonicplayer.domain.Item
import net.raltenix.airsonicplayer.core.model.Album
import net.raltenix.airsonicplayer.core.model.Artist
import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.core.model.Playlist
import net.raltenix.airsonicplayer.core.model.PodcastChannel
import net.raltenix.airsonicplayer.core.model.PodcastEpisode
import net.raltenix.airsonicplayer.core.model.Song
import net.raltenix.airsonicplayer.domain.params.AlbumListUseCase
import net.raltenix.airsonicplayer.domain.params.AlbumTracks
import net.raltenix.airsonicplayer.domain.params.AlbumUseCase
import net.raltenix.airsonicplayer.domain.params.ArtistAlbums
import net.raltenix.airsonicplayer.domain.params.ArtistListUseCase
import net.raltenix.airsonicplayer.domain.params.ArtistTracks
import net.raltenix.airsonicplayer.domain.params.ArtistUseCase
import net.raltenix.airsonicplayer.domain.params.ChannelEpisodes
import net.raltenix.airsonicplayer.domain.params.DirectoryUseCase
import net.raltenix.airsonicplayer.domain.params.IndexListUseCase
import net.raltenix.airsonicplayer.domain.params.IndexUseCase
import net.raltenix.airsonicplayer.domain.params.PlaylistListUseCase
import net.raltenix.airsonicplayer.domain.params.PlaylistSongs
import net.raltenix.airsonicplayer.domain.params.PlaylistUseCase
import net.raltenix.airsonicplayer.domain.params.SongList
import net.raltenix.airsonicplayer.domain.params.SongListUseCase
import net.raltenix.airsonicplayer.domain.params.SongUseCase
import net.raltenix.airsonicplayer.service.PlaylistRepository
import net.raltenix.airsonicplayer.service.AirsonicDataSourceFactory
import net.raltenix.airsonicplayer.service.ImageLoader
import net.raltenix.airsonicplayer.ui.PlaybackSettings

/**
 * Holds one use case per query, and each one is called from a suspend method here. userSession.uid
 * is the first argument to every media id, stream URL and image URL built in this class, so one
 * instance serves one session.
 */
class AutoBrowseTree(
    private val context: Context,
    private val userSession: Item,
    private val songById: IndexUseCase,
    private val allAlbums: AlbumListUseCase,
    private val albums: AlbumUseCase,
    private val allArtists: PlaylistListUseCase,
    private val artistById: PlaylistUseCase,
    private val artistAlbums: ArtistTracks,
    private val allSongs: IndexListUseCase,
    private val albumTracks: AlbumTracks,
    private val artistSongs: ArtistAlbums,
    private val allPlaylists: ArtistListUseCase,
    private val playlistSongs: PlaylistSongs,
    private val playlistById: ArtistUseCase,
    private val allChannels: SongListUseCase,
    private val podcasts: SongUseCase,
    private val podcastEpisodes: SongList,
    private val channelEpisodes: ChannelEpisodes,
    private val episodeById: DirectoryUseCase,
    private val preferences: PlaybackSettings,
    private val downloadTracker: PlaylistRepository
) {

    /**
     * Appending a drawable name to this base gives an android.resource URI for that drawable
     * inside this package; for example, the base plus ic_auto_album_normal. Every fill method and
     * the fixed root entries build their fallback icons this way.
     */
    private val artBaseUri: String = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
            context.packageName + "/drawable/"

    /**
     * Describes the entry for all songs of an artist, not the artist itself. It uses the same
     * title and icon rules as fillArtistDescription, but the subtitle is the all_my_songs string
     * and the id comes from artistSongsUri. parentId goes straight to the URI builder, and every
     * caller here passes userSession.uid. It returns the builder it was given.
     */
    private fun fillAllSongsDescription(
        descBuilder: MediaDescriptionCompat.Builder,
        parentId: String,
        artist: Artist
    ): MediaDescriptionCompat.Builder {
        descBuilder.setTitle(artist.name)
        // Icon priority: a full coverArtUrl wins, then a coverArtId turned into an icon-sized URL
        // by ImageLoader. Otherwise the value is null, and the next step substitutes the artist
        // drawable.
        val iconUri = when {
            artist.coverArtUrl != null -> Uri.parse(artist.coverArtUrl)
            artist.coverArtId != null -> Uri.parse(
                ImageLoader.iconUrl(userSession.uid, artist.coverArtId)
            )
            else -> null
        }
        descBuilder.setIconUri(iconUri ?: Uri.parse("${artBaseUri}ic_auto_artist_normal"))
        descBuilder.setSubtitle(context.getString(R.string.all_my_songs))
        descBuilder.setMediaId(MetaUriBuilder.artistSongsUri(parentId, artist.id))
        // A new Bundle on each call, handed to setExtras, replaces whatever extras the caller's
        // reused builder held from the previous item.
        val extras = Bundle()
        // Download state is written as 2 for DOWNLOADED, 1 for DOWNLOADING and 0 for every other
        // status. The same mapping appears in each fill method. The two metadata fill methods
        // write it under a different key.
        extras.putLong(
            "android.media.extra.DOWNLOAD_STATUS",
            when (artist.downloadStatus) {
                DownloadStatus.DOWNLOADED -> 2L
                DownloadStatus.DOWNLOADING -> 1L
                else -> 0L
            }
        )
        descBuilder.setExtras(extras)
        return descBuilder
    }

    /**
     * Builds "elapsed • date" from an episode's duration in seconds and its publish date, dropping
     * whichever part is missing. For example, a duration of 3725 gives "1:02:05"; then " • " and
     * the abbreviated-month date follow when publishDate is set. A duration of 0 gives only the
     * date, and with neither part the result is an empty string.
     */
    private fun formatAlbumSubtitle(episode: PodcastEpisode): String {
        val subtitle = StringBuilder()
        val duration = episode.duration.toLong()
        val publishDate = episode.publishDate
        if (duration != 0L) {
            // The return value is ignored. The formatted time has to land in subtitle itself
            // through the buffer argument, so this call must come before anything else is
            // appended.
            DateUtils.formatElapsedTime(subtitle, duration)
            // The separator is added only when a date will follow, so a subtitle with only a
            // duration has no trailing bullet.
            if (publishDate != null) {
                subtitle.append(" • ")
            }
        }
        publishDate?.let { subtitle.append(DateUtils.formatDateTime(context, it.time, DateUtils.FORMAT_ABBREV_MONTH)) }
        return subtitle.toString()
    }

    /**
     * Joins the artist and the track length with a spaced bullet. For example, artist "Band" with
     * duration 245 gives "Band  •  4:05". A null or empty artist with 245 gives just "4:05". A
     * duration of 0 or less returns the artist unchanged, which may be null; that null then clears
     * the subtitle when the caller sets it.
     */
    private fun formatTrackSubtitle(song: Song): String? {
        var subtitle = song.artist
        if (song.duration > 0) {
            subtitle = if (subtitle == null || subtitle.isEmpty()) {
                DateUtils.formatElapsedTime(song.duration.toLong())
            } else {
                "$subtitle  •  ${DateUtils.formatElapsedTime(song.duration.toLong())}"
            }
        }
        return subtitle
    }

    /**
     * Builds the artist row used by the artist list and by loadMediaItem. Unlike
     * fillAllSongsDescription, its subtitle is the album count, for example "Albums: 3", and its
     * id comes from artistUri.
     */
    private fun fillArtistDescription(
        descBuilder: MediaDescriptionCompat.Builder,
        parentId: String,
        artist: Artist
    ): MediaDescriptionCompat.Builder {
        descBuilder.setTitle(artist.name)
        val iconUri = when {
            artist.coverArtUrl != null -> Uri.parse(artist.coverArtUrl)
            artist.coverArtId != null -> Uri.parse(
                ImageLoader.iconUrl(userSession.uid, artist.coverArtId)
            )
            else -> null
        }
        descBuilder.setIconUri(iconUri ?: Uri.parse("${artBaseUri}ic_auto_artist_normal"))
        val subtitle = "Albums: ${artist.albumCount}"
        descBuilder.setSubtitle(subtitle)
        descBuilder.setMediaId(MetaUriBuilder.artistUri(parentId, artist.id))
        val extras = Bundle()
        extras.putLong(
            "android.media.extra.DOWNLOAD_STATUS",
            when (artist.downloadStatus) {
                DownloadStatus.DOWNLOADED -> 2L
                DownloadStatus.DOWNLOADING -> 1L
                else -> 0L
            }
        )
        descBuilder.setExtras(extras)
        return descBuilder
    }

    /**
     * Builds a playlist row. The icon comes only from coverArtId, and the extras also carry the
     * song count and the pinned flag. No subtitle is written, so callers must start from a builder
     * without one; both callers here create a fresh builder.
     */
    private fun fillPlaylistDescription(
        descBuilder: MediaDescriptionCompat.Builder,
        parentId: String,
        playlist: Playlist
    ): MediaDescriptionCompat.Builder {
        descBuilder.setTitle(playlist.name)
        val iconUri = when {
            playlist.coverArtId != null -> Uri.parse(
                ImageLoader.iconUrl(userSession.uid, playlist.coverArtId)
            )
            else -> null
        }
        descBuilder.setIconUri(iconUri ?: Uri.parse("${artBaseUri}ic_auto_playlist_normal"))
        descBuilder.setMediaId(MetaUriBuilder.playlistUri(parentId, playlist.id))
        val extras = Bundle()
        extras.putLong(
            "android.media.extra.DOWNLOAD_STATUS",
            when (playlist.downloadStatus) {
                DownloadStatus.DOWNLOADED -> 2L
                DownloadStatus.DOWNLOADING -> 1L
                else -> 0L
            }
        )
        // The song count is stored as a long under the metadata track-count key, inside the
        // description extras rather than in metadata.
        extras.putLong(METADATA_KEY_NUM_TRACKS, playlist.songCount.toLong())
        // Pinned state is read from downloadTracker for each playlist, so listing N playlists
        // makes N isPlaylistPinned calls.
        extras.putBoolean("EXTRA_IS_PINNED", downloadTracker.isPlaylistPinned(userSession.uid, playlist.id))
        descBuilder.setExtras(extras)
        return descBuilder
    }

    /**
     * Builds a channel row. The subtitle is the channel description, the id comes from
     * podcastChannelUri, and the fallback icon is the podcast drawable. No pinned flag or track
     * count is added, unlike playlists and albums.
     */
    private fun fillPodcastDescription(
        descBuilder: MediaDescriptionCompat.Builder,
        parentId: String,
        channel: PodcastChannel
    ): MediaDescriptionCompat.Builder {
        descBuilder.setTitle(channel.title)
        val iconUri = when {
            channel.coverArtId != null -> Uri.parse(
                ImageLoader.iconUrl(userSession.uid, channel.coverArtId)
            )
            else -> null
        }
        descBuilder.setIconUri(iconUri ?: Uri.parse("${artBaseUri}ic_auto_podcast_normal"))
        descBuilder.setSubtitle(channel.description)
        descBuilder.setMediaId(MetaUriBuilder.podcastChannelUri(parentId, channel.id))
        val extras = Bundle()
        extras.putLong(
            "android.media.extra.DOWNLOAD_STATUS",
            when (channel.downloadStatus) {
                DownloadStatus.DOWNLOADED -> 2L
                DownloadStatus.DOWNLOADING -> 1L
                else -> 0L
            }
        )
        descBuilder.setExtras(extras)
        return descBuilder
    }

    /**
     * Builds an album row whose media id is whatever idMapper makes of the album id. The same row
     * can therefore appear under the album list (albumUri), under an artist (artistAlbumUri), or
     * as a single lookup.
     */
    private fun fillAlbumDescription(
        descBuilder: MediaDescriptionCompat.Builder,
        album: Album,
        idMapper: (String) -> String
    ): MediaDescriptionCompat.Builder {
        descBuilder.setTitle(album.title)
        val iconUri = when {
            // The icon uses the small icon URL. loadMediaItem later swaps in the full cover URL
            // for single-album lookups.
            album.coverArtId != null -> Uri.parse(ImageLoader.iconUrl(userSession.uid, album.coverArtId))
            else -> null
        }
        descBuilder.setIconUri(iconUri ?: Uri.parse("${artBaseUri}ic_auto_album_normal"))
        // The subtitle is the album's artist string. If it is null, the subtitle left by a
        // previous item on a reused builder is cleared.
        descBuilder.setSubtitle(album.artist)
        descBuilder.setMediaId(idMapper(album.id))
        val extras = Bundle()
        extras.putLong("android.media.extra.DOWNLOAD_STATUS", when (album.downloadStatus) {
            DownloadStatus.DOWNLOADED -> 2L
            DownloadStatus.DOWNLOADING -> 1L
            else -> 0L
        })
        // Albums always advertise an options menu and take their pinned state from isAlbumPinned
        // with the album id.
        extras.putBoolean("EXTRA_IS_PINNED", downloadTracker.isAlbumPinned(userSession.uid, album.id))
        extras.putBoolean("EXTRA_HAS_OPTIONS_MENU", true)
        descBuilder.setExtras(extras)
        return descBuilder
    }

    /**
     * Builds a podcast episode row for browse lists. It writes a title, an icon, an id from
     * idMapper and extras, but never a subtitle. The duration goes into extras exactly as the
     * model holds it, in seconds, whereas fillAlbumMetadata converts it to milliseconds.
     */
    private fun fillDirectoryDescription(
        descBuilder: MediaDescriptionCompat.Builder,
        episode: PodcastEpisode,
        idMapper: (String) -> String
    ): MediaDescriptionCompat.Builder {
        descBuilder.setTitle(episode.title)
        val iconUri = when {
            episode.coverArtId != null -> Uri.parse(ImageLoader.iconUrl(userSession.uid, episode.coverArtId))
            else -> null
        }
        descBuilder.setIconUri(iconUri ?: Uri.parse("${artBaseUri}ic_auto_audio_normal"))
        descBuilder.setMediaId(idMapper(episode.id))
        val extras = Bundle()
        extras.putLong(
            "android.media.extra.DOWNLOAD_STATUS",
            when (episode.downloadStatus) {
                DownloadStatus.DOWNLOADED -> 2L
                DownloadStatus.DOWNLOADING -> 1L
                else -> 0L
            }
        )
        extras.putLong(METADATA_KEY_DURATION, episode.duration.toLong())
        episode.publishDate?.let {
            // Converts the Date to a threeten Instant and formats it with ISO_INSTANT, which
            // always renders UTC with a trailing Z. The key is absent from the extras when
            // publishDate is null.
            extras.putString(METADATA_KEY_DATE, org.threeten.bp.format.DateTimeFormatter.ISO_INSTANT.format(org.threeten.bp.DateTimeUtils.toInstant(it)))
        }
        descBuilder.setExtras(extras)
        return descBuilder
    }

    /**
     * Builds a song row for every track list. It sets the title, icon, the id via idMapper, and
     * extras holding the download status and track number. It sets no subtitle; each loadChildren
     * branch sets one right after, either the bare length or formatTrackSubtitle's text.
     */
    private fun fillTrackDescription(
        descBuilder: MediaDescriptionCompat.Builder,
        song: Song,
        idMapper: (String) -> String
    ): MediaDescriptionCompat.Builder {
        descBuilder.setTitle(song.title)
        val iconUri = when {
            song.coverArtId != null -> Uri.parse(
                ImageLoader.iconUrl(
                    userSession.uid,
                    song.coverArtId
                )
            )
            else -> null
        }
        descBuilder.setIconUri(iconUri ?: Uri.parse("${artBaseUri}ic_auto_audio_normal"))
        descBuilder.setMediaId(idMapper(song.id))
        val extras = Bundle()
        extras.putLong(
            "android.media.extra.DOWNLOAD_STATUS",
            when (song.downloadStatus) {
                DownloadStatus.DOWNLOADED -> 2L
                DownloadStatus.DOWNLOADING -> 1L
                else -> 0L
            }
        )
        // Stored as a long, so a track number of 0 is written as 0 rather than left out.
        extras.putLong(METADATA_KEY_TRACK_NUMBER, song.track.toLong())
        descBuilder.setExtras(extras)
        return descBuilder
    }

    /**
     * Turns a podcast episode into playback metadata. The duration is converted from seconds to
     * milliseconds, so 1800 becomes 1,800,000. The album and display-subtitle keys both receive
     * formatAlbumSubtitle's text. The media, album-art and icon URIs are written as null when
     * streamId or coverArtId is null.
     */
    private fun fillAlbumMetadata(
        metadataBuilder: MediaMetadataCompat.Builder,
        episode: PodcastEpisode,
        idMapper: (String) -> String
    ): MediaMetadataCompat.Builder {
        val duration = TimeUnit.SECONDS.toMillis(episode.duration.toLong())
        val subtitle = formatAlbumSubtitle(episode)
        // Where the metadata comes from loadMediaMetadata, idMapper returns the requested id
        // unchanged; in list expansion it builds a channel or episode URI.
        val albumMediaId = idMapper(episode.id)
        metadataBuilder.putString(METADATA_KEY_MEDIA_ID, albumMediaId)
        metadataBuilder.putString(METADATA_KEY_TITLE, episode.title)
        metadataBuilder.putString(METADATA_KEY_ALBUM, subtitle)
        metadataBuilder.putLong(METADATA_KEY_DURATION, duration)
        metadataBuilder.putString(METADATA_KEY_GENRE, episode.genre)
        // The stream URL is built only when the episode has a streamId, so an episode without one
        // carries no playable URI.
        metadataBuilder.putString(
            METADATA_KEY_MEDIA_URI,
            episode.streamId?.let { AirsonicDataSourceFactory.buildStreamUrl(userSession.uid, it) }
        )
        metadataBuilder.putLong("net.raltenix.airsonicplayer.METADATA_KEY_AIRSONIC_FLAGS", 2L)
        // Album art gets the full-size cover URL, and the display icon gets the icon-sized URL
        // from the same coverArtId.
        metadataBuilder.putString(
            METADATA_KEY_ALBUM_ART_URI,
            episode.coverArtId?.let { ImageLoader.coverArtUrl(userSession.uid, it) }
        )
        metadataBuilder.putString(
            METADATA_KEY_DISPLAY_ICON_URI,
            episode.coverArtId?.let { ImageLoader.iconUrl(userSession.uid, it) }
        )
        metadataBuilder.putString(METADATA_KEY_DISPLAY_TITLE, episode.title)
        metadataBuilder.putString(METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        // This is the metadata key, not the description-extras key used by the fill description
        // methods, but the 2/1/0 mapping is the same.
        metadataBuilder.putLong(
            "android.media.metadata.DOWNLOAD_STATUS",
            when (episode.downloadStatus) {
                DownloadStatus.DOWNLOADED -> 2L
                DownloadStatus.DOWNLOADING -> 1L
                else -> 0L
            }
        )
        return metadataBuilder
    }

    /**
     * Song counterpart of fillAlbumMetadata. It copies artist, album, genre and track number,
     * converts the duration from seconds to milliseconds (245 becomes 245,000), and repeats title,
     * artist and album as display title, subtitle and description. Unlike the episode version, it
     * always builds the stream URL from streamId, with no null check.
     */
    private fun fillTrackMetadata(
        metadataBuilder: MediaMetadataCompat.Builder,
        song: Song,
        idMapper: (String) -> String
    ): MediaMetadataCompat.Builder {
        val duration = TimeUnit.SECONDS.toMillis(song.duration.toLong())
        val trackMediaId = idMapper(song.id)
        metadataBuilder.putString(METADATA_KEY_MEDIA_ID, trackMediaId)
        metadataBuilder.putString(METADATA_KEY_TITLE, song.title)
        metadataBuilder.putString(METADATA_KEY_ARTIST, song.artist)
        metadataBuilder.putString(METADATA_KEY_ALBUM, song.album)
        metadataBuilder.putLong(METADATA_KEY_DURATION, duration)
        metadataBuilder.putString(METADATA_KEY_GENRE, song.genre)
        metadataBuilder.putString(
            METADATA_KEY_MEDIA_URI,
            AirsonicDataSourceFactory.buildStreamUrl(userSession.uid, song.streamId)
        )
        metadataBuilder.putLong(METADATA_KEY_TRACK_NUMBER, song.track.toLong())
        // Both metadata fill methods write the same constant 2 under this app-specific key.
        metadataBuilder.putLong("net.raltenix.airsonicplayer.METADATA_KEY_AIRSONIC_FLAGS", 2L)
        metadataBuilder.putString(
            METADATA_KEY_ALBUM_ART_URI,
            song.coverArtId?.let { ImageLoader.coverArtUrl(userSession.uid, it) }
        )
        metadataBuilder.putString(
            METADATA_KEY_DISPLAY_ICON_URI,
            song.coverArtId?.let { ImageLoader.iconUrl(userSession.uid, it) }
        )
        metadataBuilder.putString(METADATA_KEY_DISPLAY_TITLE, song.title)
        metadataBuilder.putString(METADATA_KEY_DISPLAY_SUBTITLE, song.artist)
        metadataBuilder.putString(METADATA_KEY_DISPLAY_DESCRIPTION, song.album)
        metadataBuilder.putLong(
            "android.media.metadata.DOWNLOAD_STATUS",
            when (song.downloadStatus) {
                DownloadStatus.DOWNLOADED -> 2L
                DownloadStatus.DOWNLOADING -> 1L
                else -> 0L
            }
        )
        return metadataBuilder
    }

    /**
     * Answers a browse request. The type code of parentId selects a branch, and every branch calls
     * result exactly once: with the built items, or with an empty list when the use case returns
     * nothing or the code is unknown. If a use case throws, result is never called. Codes 0, 1 and
     * 2 list fixed entries; all others query the library.
     */
    suspend fun loadChildren(
        parentId: String,
        result: (List<MediaBrowserCompat.MediaItem>) -> Unit
    ) {
        val mediaItems = mutableListOf<MediaItem>()
        val resources = context.resources
        // One builder serves every item in the call. Each fill method overwrites title, icon, id
        // and extras. A field that a fill method leaves unset keeps the previous item's value
        // unless the branch sets it, which is why the track branches always set the subtitle after
        // filling.
        val descBuilder = MediaDescriptionCompat.Builder()
        // The downloaded-only preference is read once per call, and that value is passed to every
        // query in the branch.
        val onlyDownload = preferences.isDownloadedOnly
        // Parsed once. Branches take ids from its path segments, usually the last one and for code
        // 12 the second one. An id with too few segments throws instead of returning an empty
        // list.
        val parsedUri = Uri.parse(parentId)
        val mediaType = MetaUriBuilder.uriType(parentId)
        when (mediaType) {
            // Lists episodes across all channels. Their ids come from podcastEpisodeUri and carry
            // no channel id.
            50 -> {
                val episodes = podcastEpisodes.execute(SongList.Params(onlyDownload))
                if (episodes.isEmpty()) {
                    // Returns at once with an empty list, so an empty query never reaches the loop
                    // or the final result call.
                    result(emptyList())
                    return
                }
                for (episode in episodes) {
                    fillDirectoryDescription(descBuilder, episode) {
                        MetaUriBuilder.podcastEpisodeUri(userSession.uid, it)
                    }
                    // Episodes that cannot be played get no flag at all
                    val mediaItem = MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        if (episode.isPlayable) MediaBrowserCompat.MediaItem.FLAG_PLAYABLE else 0
                    )
                    mediaItems += mediaItem
                }
                result(mediaItems)
            }

            // Lists all channels, each both browsable and playable.
            40 -> {
                val channels = allChannels.execute(onlyDownload)
                if (channels.isEmpty()) {
                    result(emptyList())
                    return
                }
                for (channel in channels) {
                    fillPodcastDescription(descBuilder, userSession.uid, channel)
                    mediaItems += MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                }
                result(mediaItems)
            }

            // Lists the episodes of one channel, whose id is the last path segment. Each episode
            // id embeds that channel id through podcastChannelEpisodeUri.
            41 -> {
                val channelId = parsedUri.pathSegments.last()
                val episodes = channelEpisodes.execute(ChannelEpisodes.Params(channelId, onlyDownload))
                if (episodes.isEmpty()) {
                    result(emptyList())
                    return
                }
                for (episode in episodes) {
                    fillDirectoryDescription(descBuilder, episode) {
                        MetaUriBuilder.podcastChannelEpisodeUri(userSession.uid, channelId, it)
                    }
                    val mediaItem = MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        if (episode.isPlayable) MediaBrowserCompat.MediaItem.FLAG_PLAYABLE else 0
                    )
                    mediaItems += mediaItem
                }
                result(mediaItems)
            }

            // Two type codes share this album-tracks branch; the album id is the last segment in
            // both. The subtitle is only the track length, so 245 seconds shows as "4:05".
            21, 14 -> {
                val albumId = parsedUri.pathSegments.last()
                val tracks = albumTracks.execute(AlbumTracks.Params(albumId, onlyDownload))
                if (tracks.isEmpty()) {
                    result(emptyList())
                    return
                }
                for (song in tracks) {
                    fillTrackDescription(descBuilder, song) {
                        MetaUriBuilder.albumSongUri(userSession.uid, albumId, it)
                    }
                    descBuilder.setSubtitle(DateUtils.formatElapsedTime(song.duration.toLong()))
                    val mediaItem = MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                    mediaItems += mediaItem
                }
                result(mediaItems)
            }

            // Lists an artist's albums. The all-songs entry is looked up only after albums are
            // found, so an artist with no albums returns an empty list without calling artistById.
            11 -> {
                val artistId = parsedUri.pathSegments.last()
                val albums = artistAlbums.execute(ArtistTracks.Params(artistId, onlyDownload))
                if (albums.isEmpty()) {
                    result(emptyList())
                    return
                }
                val artist = artistById.execute(artistId)
                // When the artist lookup returns null, the all-songs entry is silently left out
                // and only the album rows are returned.
                if (artist != null) {
                    fillAllSongsDescription(descBuilder, userSession.uid, artist)
                    mediaItems += MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                }
                for (album in albums) {
                    // Album ids here keep the artist id through artistAlbumUri, unlike the plain
                    // albumUri used by the album list.
                    fillAlbumDescription(descBuilder, album) {
                        MetaUriBuilder.artistAlbumUri(userSession.uid, artistId, it)
                    }
                    mediaItems += MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                }
                result(mediaItems)
            }

            // Lists an artist's songs. The artist id is the second path segment, not the last, so
            // the id must have at least two segments.
            12 -> {
                val artistId = parsedUri.pathSegments[1]
                val tracks = artistSongs.execute(ArtistAlbums.Params(artistId, onlyDownload))
                if (tracks.isEmpty()) {
                    result(emptyList())
                    return
                }
                for (song in tracks) {
                    fillTrackDescription(descBuilder, song) {
                        MetaUriBuilder.artistSongUri(userSession.uid, artistId, it)
                    }
                    // As with album and playlist tracks, the subtitle is only the duration.
                    descBuilder.setSubtitle(DateUtils.formatElapsedTime(song.duration.toLong()))
                    val mediaItem = MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                    mediaItems += mediaItem
                }
                result(mediaItems)
            }

            // Lists every artist as a browsable and playable row with the album-count subtitle.
            10 -> {
                val artistList = allArtists.execute(onlyDownload)
                if (artistList.isEmpty()) {
                    result(emptyList())
                    return
                }
                for (artist in artistList) {
                    fillArtistDescription(descBuilder, userSession.uid, artist)
                    mediaItems += MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                }
                result(mediaItems)
            }

            // Lists the songs of the playlist whose id is the last path segment. Song ids keep
            // that id through playlistSongUri.
            33 -> {
                val directoryId = parsedUri.pathSegments.last()
                val tracks = playlistSongs.execute(PlaylistSongs.Params(directoryId, onlyDownload))
                if (tracks.isEmpty()) {
                    result(emptyList())
                    return
                }
                for (song in tracks) {
                    fillTrackDescription(descBuilder, song) {
                        MetaUriBuilder.playlistSongUri(userSession.uid, directoryId, it)
                    }
                    descBuilder.setSubtitle(DateUtils.formatElapsedTime(song.duration.toLong()))
                    val mediaItem = MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                    mediaItems += mediaItem
                }
                result(mediaItems)
            }

            // Lists every playlist. Each row also triggers one pinned-state query.
            32 -> {
                val playlistList = allPlaylists.execute(onlyDownload)
                if (playlistList.isEmpty()) {
                    result(emptyList())
                    return
                }
                for (playlist in playlistList) {
                    fillPlaylistDescription(descBuilder, userSession.uid, playlist)
                    mediaItems += MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                }
                result(mediaItems)
            }

            // Lists all songs. The subtitle is formatTrackSubtitle's artist-plus-length text
            // rather than the bare length, and ids come from songUri without a parent id.
            30 -> {
                val tracks = allSongs.execute(onlyDownload)
                if (tracks.isEmpty()) {
                    result(emptyList())
                    return
                }
                for (song in tracks) {
                    fillTrackDescription(descBuilder, song) {
                        MetaUriBuilder.songUri(userSession.uid, it)
                    }
                    descBuilder.setSubtitle(formatTrackSubtitle(song))
                    val mediaItem = MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                    mediaItems += mediaItem
                }
                result(mediaItems)
            }

            // Lists all albums with albumUri ids, so a selected album carries no artist id.
            20 -> {
                val albumList = allAlbums.execute(onlyDownload)
                if (albumList.isEmpty()) {
                    result(emptyList())
                    return
                }
                for (album in albumList) {
                    fillAlbumDescription(descBuilder, album) {
                        MetaUriBuilder.albumUri(userSession.uid, it)
                    }
                    mediaItems += MediaBrowserCompat.MediaItem(
                        descBuilder.build(),
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                }
                result(mediaItems)
            }

            // Two fixed browsable entries; no use case is called, so this list is never empty.
            // Subtitle and extras are never set on the fresh builder, so both entries come out
            // without them.
            2 -> {
                descBuilder.setMediaId(MetaUriBuilder.podcastChannelsUri(userSession.uid))
                descBuilder.setTitle(resources.getString(R.string.podcast_channels))
                descBuilder.setIconUri(Uri.parse("${artBaseUri}${"ic_auto_playlist_normal"}"))
                mediaItems += MediaBrowserCompat.MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )

                descBuilder.setMediaId(MetaUriBuilder.podcastEpisodesUri(userSession.uid))
                descBuilder.setTitle(resources.getString(R.string.podcast_episodes))
                descBuilder.setIconUri(Uri.parse("${artBaseUri}${"ic_auto_podcast_normal"}"))
                mediaItems += MediaBrowserCompat.MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )
                result(mediaItems)
            }

            // Four fixed browsable entries, in this order: artists, albums, songs, playlists.
            1 -> {
                descBuilder.setMediaId(MetaUriBuilder.artistsUri(userSession.uid))
                descBuilder.setTitle(resources.getString(R.string.artists))
                descBuilder.setIconUri(Uri.parse("${artBaseUri}${"ic_auto_artist_normal"}"))
                mediaItems += MediaBrowserCompat.MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )

                descBuilder.setMediaId(MetaUriBuilder.albumsUri(userSession.uid))
                descBuilder.setTitle(resources.getString(R.string.albums))
                descBuilder.setIconUri(Uri.parse("${artBaseUri}${"ic_auto_album_normal"}"))
                mediaItems += MediaBrowserCompat.MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )

                descBuilder.setMediaId(MetaUriBuilder.songsUri(userSession.uid))
                descBuilder.setTitle(resources.getString(R.string.songs))
                descBuilder.setIconUri(Uri.parse("${artBaseUri}${"ic_auto_audio_normal"}"))
                mediaItems += MediaBrowserCompat.MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )

                descBuilder.setMediaId(MetaUriBuilder.playlistsUri(userSession.uid))
                descBuilder.setTitle(resources.getString(R.string.playlists))
                descBuilder.setIconUri(Uri.parse("${artBaseUri}${"ic_auto_playlist_normal"}"))
                mediaItems += MediaBrowserCompat.MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )

                result(mediaItems)
            }

            // Top level: one entry for the music library and one for podcasts. Their ids are what
            // the client browses next.
            0 -> {
                descBuilder.setMediaId(MetaUriBuilder.libraryRootUri(userSession.uid))
                descBuilder.setTitle(resources.getString(R.string.music_library))
                descBuilder.setIconUri(
                    Uri.parse("${artBaseUri}${"ic_library_music_black_24dp"}")
                )
                mediaItems += MediaBrowserCompat.MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )

                descBuilder.setMediaId(MetaUriBuilder.podcastsRootUri(userSession.uid))
                descBuilder.setTitle(resources.getString(R.string.podcasts))
                descBuilder.setIconUri(Uri.parse("${artBaseUri}${"ic_podcast_black_24dp"}"))
                mediaItems += MediaBrowserCompat.MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )
                result(mediaItems)
            }

            else -> {
                // An unknown type code yields an empty list rather than an error.
                result(emptyList())
            }
        }
    }

    /**
     * Resolves a single id to one browsable and playable item. It returns null when the type code
     * is not 41, 33, 21, 14, 12 or 11, or when the lookup finds nothing. Each branch uses a fresh
     * builder and the same fill method the matching list uses, so the item looks like its list
     * row.
     */
    suspend fun loadMediaItem(mediaId: String): MediaItem? {
        val parsedUri = Uri.parse(mediaId)
        val mediaType = MetaUriBuilder.uriType(mediaId)
        when (mediaType) {
            41 -> {
                // The channel id is the last path segment; a missing channel short-circuits to
                // null.
                val channel = podcasts.execute(parsedUri.pathSegments.last()) ?: return null
                val descBuilder = MediaDescriptionCompat.Builder()
                fillPodcastDescription(descBuilder, userSession.uid, channel)
                return MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            }

            33 -> {
                // The playlist id is the last path segment; building the row also queries the
                // pinned state.
                val playlist = playlistById.execute(parsedUri.pathSegments.last()) ?: return null
                val descBuilder = MediaDescriptionCompat.Builder()
                fillPlaylistDescription(descBuilder, userSession.uid, playlist)
                return MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            }

            // For either code the returned item's id is rebuilt in albumUri form, so it can differ
            // from the mediaId that was asked for.
            21, 14 -> {
                val album = albums.execute(parsedUri.pathSegments.last()) ?: return null
                val descBuilder = MediaDescriptionCompat.Builder()
                fillAlbumDescription(descBuilder, album) {
                    MetaUriBuilder.albumUri(userSession.uid, it)
                }
                // Replaces the icon-sized URL set by fillAlbumDescription with the full cover URL.
                // Without cover art, the drawable fallback stays.
                if (album.coverArtId != null) {
                    descBuilder.setIconUri(
                        Uri.parse(ImageLoader.coverArtUrl(userSession.uid, album.coverArtId))
                    )
                }
                return MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            }

            12 -> {
                // Code 12 reads the artist id from the second segment and returns the all-songs
                // entry. Code 11, below, reads the last segment and returns the artist row.
                val artist = artistById.execute(parsedUri.pathSegments[1]) ?: return null
                val descBuilder = MediaDescriptionCompat.Builder()
                fillAllSongsDescription(descBuilder, userSession.uid, artist)
                return MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            }

            11 -> {
                val artist = artistById.execute(parsedUri.pathSegments.last()) ?: return null
                val descBuilder = MediaDescriptionCompat.Builder()
                fillArtistDescription(descBuilder, userSession.uid, artist)
                return MediaItem(
                    descBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            }

            else -> {
                // Any other code, including song and episode ids, resolves to nothing here.
                return null
            }
        }
    }

    /**
     * Expands a node into playable metadata, one entry per song or playable episode, in the order
     * the use case returns them. onlyDownload comes from the caller, not from preferences. Unknown
     * codes yield an empty list. Episode branches drop unplayable episodes, whereas loadChildren
     * lists them without a flag.
     */
    suspend fun loadMetadataList(
        mediaId: String,
        onlyDownload: Boolean
    ): List<MediaMetadataCompat> {
        val parsedUri = Uri.parse(mediaId)
        val nodeType = MetaUriBuilder.uriType(mediaId)
        return when (nodeType) {
            // The channel id is the second path segment. The third Params argument is true only in
            // these metadata episode queries.
            52 -> {
                val channelId = parsedUri.pathSegments[1]
                // The filter runs before mapping, so unplayable episodes never reach
                // fillAlbumMetadata.
                channelEpisodes.execute(ChannelEpisodes.Params(channelId, onlyDownload, true))
                    .filter { it.isPlayable }
                    .map { episode ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillAlbumMetadata(metadataBuilder, episode) {
                            MetaUriBuilder.podcastChannelEpisodeUri(userSession.uid, channelId, it)
                        }
                        metadataBuilder.build()
                    }
                    .toList()
            }

            // All episodes, with ids in the channel-less podcastEpisodeUri form.
            51 -> {
                podcastEpisodes.execute(SongList.Params(onlyDownload, true))
                    .filter { it.isPlayable }
                    .map { episode ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillAlbumMetadata(metadataBuilder, episode) {
                            MetaUriBuilder.podcastEpisodeUri(userSession.uid, it)
                        }
                        metadataBuilder.build()
                    }
                    .toList()
            }

            // Same query and id form as code 52, but the channel id is the last segment.
            41 -> {
                val channelId = parsedUri.pathSegments.last()
                channelEpisodes.execute(ChannelEpisodes.Params(channelId, onlyDownload, true))
                    .filter { it.isPlayable }
                    .map { episode ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillAlbumMetadata(metadataBuilder, episode) {
                            MetaUriBuilder.podcastChannelEpisodeUri(userSession.uid, channelId, it)
                        }
                        metadataBuilder.build()
                    }
                    .toList()
            }

            // Playlist songs, with the id from the last segment and ids in playlistSongUri form.
            33 -> {
                val directoryId = parsedUri.pathSegments.last()
                playlistSongs.execute(PlaylistSongs.Params(directoryId, onlyDownload))
                    .map { song ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillTrackMetadata(metadataBuilder, song) {
                            MetaUriBuilder.playlistSongUri(userSession.uid, directoryId, it)
                        }
                        metadataBuilder.build()
                    }
                    .toList()
            }

            // Also queries playlistSongs and builds playlistSongUri ids, but the id comes from the
            // second segment.
            34 -> {
                val artistId = parsedUri.pathSegments[1]
                playlistSongs.execute(PlaylistSongs.Params(artistId, onlyDownload))
                    .map { song ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillTrackMetadata(metadataBuilder, song) {
                            MetaUriBuilder.playlistSongUri(userSession.uid, artistId, it)
                        }
                        metadataBuilder.build()
                    }
                    .toList()
            }

            // Expands an artist id into all of the artist's songs, not their albums.
            11 -> {
                val artistId = parsedUri.pathSegments.last()
                artistSongs.execute(ArtistAlbums.Params(artistId, onlyDownload))
                    .map { song ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillTrackMetadata(metadataBuilder, song) {
                            MetaUriBuilder.artistSongUri(userSession.uid, artistId, it)
                        }
                        metadataBuilder.build()
                    }
                    .toList()
            }

            // Both codes take the artist id from the second segment.
            12, 13 -> {
                val artistId = parsedUri.pathSegments[1]
                artistSongs.execute(ArtistAlbums.Params(artistId, onlyDownload))
                    .map { song ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillTrackMetadata(metadataBuilder, song) {
                            MetaUriBuilder.artistSongUri(userSession.uid, artistId, it)
                        }
                        metadataBuilder.build()
                    }
            }

            // All songs, with songUri ids.
            31 -> {
                allSongs.execute(onlyDownload)
                    .map { song ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillTrackMetadata(metadataBuilder, song) {
                            MetaUriBuilder.songUri(userSession.uid, it)
                        }
                        metadataBuilder.build()
                    }
                    .toList()
            }

            // Album tracks with the album id from the second segment, giving the same id form as
            // codes 21 and 14.
            22 -> {
                val artistId = parsedUri.pathSegments[1]
                albumTracks.execute(AlbumTracks.Params(artistId, onlyDownload))
                    .map { song ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillTrackMetadata(metadataBuilder, song) {
                            MetaUriBuilder.albumSongUri(userSession.uid, artistId, it)
                        }
                        metadataBuilder.build()
                    }
                    .toList()
            }

            // Album tracks with the album id from the last segment.
            21, 14 -> {
                val albumId = parsedUri.pathSegments.last()
                albumTracks.execute(AlbumTracks.Params(albumId, onlyDownload))
                    .map { song ->
                        val metadataBuilder = MediaMetadataCompat.Builder()
                        fillTrackMetadata(metadataBuilder, song) {
                            MetaUriBuilder.albumSongUri(userSession.uid, albumId, it)
                        }
                        metadataBuilder.build()
                    }
                    .toList()
            }

            else -> {
                emptyList()
            }
        }
    }

    /**
     * Resolves one song or episode. Codes 13, 22 and 31 use songById, code 52 uses episodeById,
     * and the id is the last segment in both cases. idMapper returns mediaId unchanged, so the
     * metadata id equals the request. It returns null for other codes or a missing item.
     */
    suspend fun loadMediaMetadata(mediaId: String): MediaMetadataCompat? {
        val nodeType = MetaUriBuilder.uriType(mediaId)
        if (nodeType == 13 ||
            nodeType == 22 ||
            nodeType == 31
        ) {
            val parsedUri = Uri.parse(mediaId)
            val song = songById.execute(parsedUri.pathSegments.last()) ?: return null
            val metadataBuilder = MediaMetadataCompat.Builder()
            fillTrackMetadata(metadataBuilder, song) { mediaId }
            return metadataBuilder.build()
        }
        if (nodeType == 52) {
            val parsedUri = Uri.parse(mediaId)
            val episode = episodeById.execute(parsedUri.pathSegments.last()) ?: return null
            val metadataBuilder = MediaMetadataCompat.Builder()
            fillAlbumMetadata(metadataBuilder, episode) { mediaId }
            return metadataBuilder.build()
        }
        return null
    }

    /**
     * Streams node ids through result one at a time: six fixed list ids, then each album, each
     * artist with its all-songs id and album ids, each playlist, and each channel. Every list
     * query passes false, so the walk covers the full catalogue regardless of the downloaded-only
     * preference. No song or episode ids are emitted.
     */
    suspend fun loadRootItems(result: (String) -> Unit) {
        val uid = userSession.uid
        result(MetaUriBuilder.artistsUri(uid))
        result(MetaUriBuilder.albumsUri(uid))
        result(MetaUriBuilder.songsUri(uid))
        result(MetaUriBuilder.playlistsUri(uid))
        result(MetaUriBuilder.podcastChannelsUri(uid))
        result(MetaUriBuilder.podcastEpisodesUri(uid))

        allAlbums.execute(false).forEach { album ->
            result(MetaUriBuilder.albumUri(uid, album.id))
        }

        allArtists.execute(false).forEach { artist ->
            result(MetaUriBuilder.artistUri(uid, artist.id))
            result(MetaUriBuilder.artistSongsUri(uid, artist.id))
            // One extra artistAlbums query runs per artist, so N artists add N calls. Params is
            // given only the artist id, so its other fields take their defaults.
            artistAlbums.execute(ArtistTracks.Params(artist.id))
                .forEach { album ->
                    result(MetaUriBuilder.artistAlbumUri(uid, artist.id, album.id))
                }
        }

        allPlaylists.execute(false).forEach { playlist ->
            result(MetaUriBuilder.playlistUri(uid, playlist.id))
        }

        allChannels.execute(false).forEach { channel ->
            result(MetaUriBuilder.podcastChannelUri(uid, channel.id))
        }
    }
}
