package net.raltenix.airsonicplayer.media

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

/**
 * Media catalog of one server.
 *
 * Every media id handed out embeds the server uid, so browse results,
 * queue items and metadata all resolve to the same ids.
 */
class MediaBrowser(
    private val server: Server,
    private val library: MusicLibrary
) {

    /**
     * Lists the children of a category node. Child ids embed server.uid and, for album, playlist,
     * podcast, genre and folder, the parent id too, so the same song under two playlists gets two
     * distinct ids. An unknown category gives an empty list.
     */
    suspend fun browse(parentMediaId: String, options: Bundle?): List<MediaBrowserCompat.MediaItem> {
        val parentId = MediaIds.parentIdOf(parentMediaId)
        return when (MediaIds.categoryOf(parentMediaId)) {
            MediaCategory.STARRED -> library.starredSongs(server, options)
                .toMediaItems { id -> MediaIds.starredSongId(server.uid, id) }
            MediaCategory.RANDOM -> library.randomSongs(server, options)
                .toMediaItems { id -> MediaIds.randomSongId(server.uid, id) }
            MediaCategory.ALBUM -> library.albumSongs(server, parentId, options)
                .toMediaItems { id -> MediaIds.albumSongId(server.uid, parentId, id) }
            MediaCategory.PLAYLIST -> library.playlistSongs(server, parentId, options)
                .toMediaItems { id -> MediaIds.playlistSongId(server.uid, parentId, id) }
            MediaCategory.PODCAST -> library.podcastEpisodes(server, parentId, options)
                .toMediaItems { id -> MediaIds.podcastEpisodeId(server.uid, parentId, id) }
            MediaCategory.GENRE -> library.genreSongs(server, parentId, options)
                .toMediaItems { id -> MediaIds.genreSongId(server.uid, parentId, id) }
            MediaCategory.RECENT -> library.recentSongs(server, options)
                .toMediaItems { id -> MediaIds.recentSongId(server.uid, id) }
            MediaCategory.FOLDER -> library.folderSongs(server, parentId, options)
                .toMediaItems { id -> MediaIds.folderSongId(server.uid, parentId, id) }
            else -> emptyList()
        }
    }

    /**
     * Returns null when the library has no song for the song part of the id. The lookup uses only
     * that part, not the category or parent.
     */
    suspend fun buildMediaMetadataCompat(mediaId: String): MediaMetadataCompat? {
        val song = library.song(server, MediaIds.songIdOf(mediaId)) ?: return null
        val artwork = library.artwork(server, song)
        // the metadata keeps the id it was requested with
        return song.toMediaMetadata(artwork) { mediaId }
    }

    /**
     * Builds a queue from every song of the parent, fetched without browse options. Each id
     * builder matches the one in browse, so queue items carry the same ids as browse results; keep
     * the two tables in step. Podcast ids reach the else branch and give an empty queue.
     */
    suspend fun buildQueueFromMediaId(mediaId: String, shuffle: Boolean): List<MediaSessionCompat.QueueItem> {
        val parentId = MediaIds.parentIdOf(mediaId)
        return when (MediaIds.categoryOf(mediaId)) {
            MediaCategory.PLAYLIST -> library.playlistSongs(server, parentId, null)
                .toQueue(shuffle) { id -> MediaIds.playlistSongId(server.uid, parentId, id) }
            MediaCategory.GENRE -> library.genreSongs(server, parentId, null)
                .toQueue(shuffle) { id -> MediaIds.genreSongId(server.uid, parentId, id) }
            MediaCategory.RANDOM -> library.randomSongs(server, null)
                .toQueue(shuffle) { id -> MediaIds.randomSongId(server.uid, id) }
            MediaCategory.ALBUM -> library.albumSongs(server, parentId, null)
                .toQueue(shuffle) { id -> MediaIds.albumSongId(server.uid, parentId, id) }
            MediaCategory.FOLDER -> library.folderSongs(server, parentId, null)
                .toQueue(shuffle) { id -> MediaIds.folderSongId(server.uid, parentId, id) }
            MediaCategory.RECENT -> library.recentSongs(server, null)
                .toQueue(shuffle) { id -> MediaIds.recentSongId(server.uid, id) }
            MediaCategory.STARRED -> library.starredSongs(server, null)
                .toQueue(shuffle) { id -> MediaIds.starredSongId(server.uid, id) }
            else -> emptyList()
        }
    }

    suspend fun item(mediaId: String): MediaBrowserCompat.MediaItem? {
        val metadata = buildMediaMetadataCompat(mediaId) ?: return null
        // Every item built here is flagged playable, never browsable.
        return MediaBrowserCompat.MediaItem(metadata.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }

    suspend fun refresh(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        // Invalidation runs first so the browse that follows reads the listing after it.
        library.invalidate(server, parentMediaId)
        return browse(parentMediaId, null)
    }
}
