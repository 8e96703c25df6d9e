/*
 * Tracks offline downloads of songs and podcast episodes per user, and keeps each user's pinned
 * albums and playlists. Download and remove calls build a stream URI from the user id and stream
 * id and check it against an in-memory map filled from the download index. They then send add or
 * remove requests to AirsonicDownloadService, with JSON attached that holds a title and a media
 * id. Pinned ids live in two maps that are loaded from JSON files at construction and rewritten
 * after each pin change, and listeners are told on the main dispatcher. DownloadManager callbacks
 * refresh the map and post a task to a private handler thread, which decodes the media id and
 * writes the new status into the user's download repository.
 */
package net.raltenix.airsonicplayer.download

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import androidx.core.net.toUri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.util.Util
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import net.raltenix.airsonicplayer.auto.MetaUriBuilder.INSTANCE as MetaUriBuilder
import net.raltenix.airsonicplayer.core.model.DownloadStatus
import net.raltenix.airsonicplayer.core.model.Song
import net.raltenix.airsonicplayer.domain.params.AlbumTracks
import net.raltenix.airsonicplayer.domain.params.PlaylistSongs
import net.raltenix.airsonicplayer.service.PlaylistRepository
import net.raltenix.airsonicplayer.service.PlaylistRepository.PlaylistListener
import net.raltenix.airsonicplayer.service.AirsonicDataSourceFactory
import net.raltenix.airsonicplayer.service.UserManager
import net.raltenix.airsonicplayer.ui.ControlledRunner

/**
 * Construction starts the handler thread and loads both pin maps and the download index before
 * registering as a DownloadManager listener, so callbacks only arrive once those fields exist.
 */
class DownloadTrackerImpl(
    private val context: Context,
    downloadManager: DownloadManager,
    private val cacheDir: File,
    private val downloadsDir: File,
    private val repository: UserManager,
    private val dispatcher: CoroutineDispatcher
) : PlaylistRepository, DownloadManager.Listener {
    private val moshi = Moshi.Builder().build()
    /**
     * Converts the pin maps to and from JSON, keyed by user id, with each value a list of album or
     * playlist ids.
     */
    private val pinnedAlbumsAdapter = moshi.adapter<Map<String, List<String>>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            )
        )
    )

    private val pinnedPlaylistsAdapter = moshi.adapter<Map<String, List<String>>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            )
        )
    )
    /**
     * Serialises DownloadRequestData into the request's data bytes, and parses it back in the
     * callbacks to recover mediaId.
     */
    private val requestAdapter = moshi.adapter(DownloadRequestData::class.java)

    private val downloadIndex = downloadManager.downloadIndex
    /**
     * Keyed by the request's stream URI; filled once from the index and then updated by
     * onDownloadChanged and onDownloadRemoved, so lookups reflect the latest known state.
     */
    private val downloads = LinkedHashMap<Uri, Download>()

    /**
     * Saves of albums and saves of playlists each go through their own runner.
     */
    private val albumsMutex = ControlledRunner<Unit>()
    private val playlistsMutex = ControlledRunner<Unit>()

    private val listeners = CopyOnWriteArraySet<PlaylistListener>()

    /**
     * Runs status updates on a background looper, one at a time in the order the callbacks posted
     * them.
     */
    private val handler: Handler

    /**
     * Per-user id lists are never changed in place: each change builds a new list and stores it
     * under the user key.
     */
    private val pinnedAlbums: MutableMap<String, List<String>>
    private val pinnedPlaylists: MutableMap<String, List<String>>

    init {
        // The thread is started before its looper is read, because a HandlerThread has no looper
        // until it runs.
        val thread = HandlerThread("DownloadTracker UpdateHandler")
        thread.start()
        handler = Handler(thread.looper)
        pinnedAlbums = loadPinnedAlbums().toMutableMap()
        pinnedPlaylists = loadPinnedPlaylists().toMutableMap()
        loadDownloads()
        downloadManager.addListener(this)
    }

    /**
     * Only completed, downloading and queued map to their own status; failed, stopped, removing
     * and restarting all become NOT_DOWNLOADED.
     */
    @SuppressLint("SwitchIntDef")
    private fun mapState(download: Download): DownloadStatus {
        return when (download.state) {
            Download.STATE_COMPLETED -> DownloadStatus.DOWNLOADED
            Download.STATE_DOWNLOADING -> DownloadStatus.DOWNLOADING
            Download.STATE_QUEUED -> DownloadStatus.QUEUED
            else -> DownloadStatus.NOT_DOWNLOADED
        }
    }

    private fun enqueueSong(userId: String, song: Song) {
        val uri = AirsonicDataSourceFactory.buildStreamUrl(userId, song.streamId).toUri()
        val download = downloads[uri]

        // Only a completed download is skipped, so queued, failed or stopped entries are sent
        // again.
        if (download != null && download.state == Download.STATE_COMPLETED) return

        // The song's meta URI goes into the request data so callbacks can later route the status
        // to the song record.
        sendDownload(uri, DownloadRequestData(song.title, MetaUriBuilder.songUri(userId, song.id)))
    }

    private fun sendDownload(uri: Uri, data: DownloadRequestData) {
        val downloadHelper = DownloadHelper.forMediaItem(
            context,
            MediaItem.Builder().setUri(uri).build()
        )
        // The JSON bytes ride in the request's data field and come back unchanged on every
        // Download for this request.
        val request = downloadHelper.getDownloadRequest(Util.getUtf8Bytes(requestAdapter.toJson(data)))
        // The final true asks the service to start in the foreground.
        DownloadService.sendAddDownload(
            context,
            AirsonicDownloadService::class.java,
            request,
            true
        )
    }

    /**
     * Reads every stored download into the map; an IOException stops the read and keeps whatever
     * was read before it.
     */
    private fun loadDownloads() {
        try {
            downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) {
                    val download = cursor.download
                    downloads[download.request.uri] = download
                }
            }
        } catch (e: IOException) {
        }
    }

    private fun loadPinnedAlbums(): Map<String, List<String>> {
        return try {
            // The file at cacheDir holds the pinned-album JSON; a missing, unreadable or malformed
            // file, or JSON null, yields an empty map.
            pinnedAlbumsAdapter.fromJson(cacheDir.readText()) ?: mapOf()
        } catch (e: Exception) {
            mapOf()
        }
    }

    private fun loadPinnedPlaylists(): Map<String, List<String>> {
        return try {
            // The file at downloadsDir holds the pinned-playlist JSON, with the same empty-map
            // fallback.
            pinnedPlaylistsAdapter.fromJson(downloadsDir.readText()) ?: mapOf()
        } catch (e: Exception) {
            mapOf()
        }
    }

    private fun removeDownload(userId: String, streamId: String) {
        val uri = AirsonicDataSourceFactory.buildStreamUrl(userId, streamId).toUri()
        val download = downloads[uri]
        // A URI not in the map sends nothing; otherwise removal uses the stored request id, not
        // the URI.
        if (download != null) {
            DownloadService.sendRemoveDownload(
                context,
                AirsonicDownloadService::class.java,
                download.request.id,
                true
            )
        }
    }

    /**
     * Writes a snapshot of the album pins; any failure is swallowed and the in-memory map stays as
     * it is.
     */
    private suspend fun savePinnedAlbums(albums: Map<String, List<String>>) {
        albumsMutex.cancelPreviousThenRun {
            withContext(dispatcher) {
                try {
                    cacheDir.writeText(pinnedAlbumsAdapter.toJson(albums))
                } catch (e: Exception) {
                }
            }
        }
    }

    private suspend fun savePinnedPlaylists(playlists: Map<String, List<String>>) {
        playlistsMutex.cancelPreviousThenRun {
            withContext(dispatcher) {
                try {
                    downloadsDir.writeText(pinnedPlaylistsAdapter.toJson(playlists))
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * The pin is recorded, announced and saved before songs are fetched. Every song is enqueued
     * even when the playlist was already pinned, so a repeat call re-sends any song not yet
     * completed.
     */
    override suspend fun downloadPlaylist(userId: String, playlistId: String) {
        val playlistIds = pinnedPlaylists[userId]?.toMutableList() ?: mutableListOf()
        if (!playlistIds.contains(playlistId)) {
            playlistIds.add(playlistId)
            pinnedPlaylists[userId] = playlistIds
            notifyListeners(userId)
            // toMap passes a copy, so later edits to pinnedPlaylists cannot change the map being
            // written.
            savePinnedPlaylists(pinnedPlaylists.toMap())
        }
        val response = repository.getUserComponent(userId)
        response.playlistSongs(PlaylistSongs.Params(playlistId)).forEach {
            enqueueSong(userId, it)
        }
    }

    override suspend fun downloadEpisode(userId: String, episodeId: String) {
        val response = repository.getUserComponent(userId)
        // A missing episode or one without a stream id returns without sending anything.
        val episode = response.podcastEpisode(episodeId) ?: return
        val streamId = episode.streamId ?: return
        val uri = AirsonicDataSourceFactory.buildStreamUrl(userId, streamId).toUri()

        val download = downloads[uri]

        if (download != null && download.state == Download.STATE_COMPLETED) return

        sendDownload(uri, DownloadRequestData(episode.title, MetaUriBuilder.podcastEpisodeUri(userId, episodeId)))
    }

    override fun isPlaylistPinned(userId: String, playlistId: String): Boolean {
        return pinnedPlaylists[userId]?.contains(playlistId) ?: false
    }

    /**
     * After unpinning, each track goes through tryRemoveSong. For example, a track also in a
     * still-pinned playlist is kept, while a track only in this album is removed.
     */
    override suspend fun removeAlbum(userId: String, albumId: String) {
        val albumIds = pinnedAlbums[userId]?.toMutableList() ?: mutableListOf()
        if (albumIds.contains(albumId)) {
            albumIds.remove(albumId)
            // The user key is dropped once its last album is unpinned, so no empty lists are
            // stored.
            if (albumIds.isEmpty()) pinnedAlbums.remove(userId)
            else pinnedAlbums[userId] = albumIds
            notifyListeners(userId)
            savePinnedAlbums(pinnedAlbums.toMap())
        }
        val response = repository.getUserComponent(userId)
        response.albumTracks(AlbumTracks.Params(albumId)).forEach {
            tryRemoveSong(userId, it.id)
        }
    }

    override suspend fun removeEpisode(userId: String, episodeId: String) {
        val response = repository.getUserComponent(userId)
        val episode = response.podcastEpisode(episodeId) ?: return
        val streamId = episode.streamId ?: return
        removeDownload(userId, streamId)
    }

    // The song is kept while a pinned playlist or album still contains it.
    override suspend fun tryRemoveSong(userId: String, songId: String) {
        val response = repository.getUserComponent(userId)
        // Both id lists are copied, so the loops run over a snapshot of the pins.
        val playlistIds = pinnedPlaylists[userId]?.toList() ?: listOf()
        val albumIds = pinnedAlbums[userId]?.toList() ?: listOf()
        playlistIds.forEach { playlistId ->
            response.playlistSongs(PlaylistSongs.Params(playlistId)).let {
                // The first pinned playlist containing the song returns early and keeps the
                // download.
                if (it.any { song ->
                        song.id == songId
                    }) return
            }
        }
        albumIds.forEach { albumId ->
            response.albumTracks(AlbumTracks.Params(albumId)).let {
                if (it.any { song ->
                        song.id == songId
                    }) return
            }
        }
        // If the song cannot be found, nothing is removed.
        val song = response.song(songId) ?: return
        removeDownload(userId, song.streamId)
    }

    /**
     * Re-enqueues every track of every pinned album for the user; already completed tracks are
     * skipped by enqueueSong.
     */
    override suspend fun updatePinnedAlbums(userId: String) {
        val albumIds = pinnedAlbums[userId] ?: return
        val response = repository.getUserComponent(userId)
        albumIds.forEach { albumId ->
            response.albumTracks(AlbumTracks.Params(albumId)).forEach {
                enqueueSong(userId, it)
            }
        }
    }

    override fun addListener(listener: PlaylistListener) {
        listeners.add(listener)
    }

    /**
     * Mirrors removeAlbum: it unpins, saves, then tries to remove each playlist song, keeping
     * songs still held by other pins.
     */
    override suspend fun removePlaylist(userId: String, playlistId: String) {
        val playlistIds = pinnedPlaylists[userId]?.toMutableList() ?: mutableListOf()
        if (playlistIds.contains(playlistId)) {
            playlistIds.remove(playlistId)
            if (playlistIds.isEmpty()) pinnedPlaylists.remove(userId)
            else pinnedPlaylists[userId] = playlistIds
            notifyListeners(userId)
            savePinnedPlaylists(pinnedPlaylists.toMap())
        }
        val response = repository.getUserComponent(userId)
        response.playlistSongs(PlaylistSongs.Params(playlistId)).forEach {
            tryRemoveSong(userId, it.id)
        }
    }

    override fun isAlbumPinned(userId: String, albumId: String): Boolean {
        return pinnedAlbums[userId]?.contains(albumId) ?: false
    }

    override fun removeListener(listener: PlaylistListener) {
        listeners.remove(listener)
    }

    /**
     * A user with no pinned playlists returns at once; otherwise every song of every pinned
     * playlist is enqueued again.
     */
    override suspend fun updatePinnedPlaylists(userId: String) {
        val playlistIds = pinnedPlaylists[userId] ?: return
        val response = repository.getUserComponent(userId)
        playlistIds.forEach { playlistId ->
            response.playlistSongs(PlaylistSongs.Params(playlistId))
                .forEach {
                    enqueueSong(userId, it)
                }
        }
    }

    /**
     * Mirrors downloadPlaylist for albums: pin, notify and save only when new, then enqueue every
     * track.
     */
    override suspend fun downloadAlbum(userId: String, albumId: String) {
        val albumIds = pinnedAlbums[userId]?.toMutableList() ?: mutableListOf()
        if (!albumIds.contains(albumId)) {
            albumIds.add(albumId)
            pinnedAlbums[userId] = albumIds
            notifyListeners(userId)
            savePinnedAlbums(pinnedAlbums.toMap())
        }
        val response = repository.getUserComponent(userId)
        response.albumTracks(AlbumTracks.Params(albumId)).forEach {
            enqueueSong(userId, it)
        }
    }

    /**
     * Listeners run on the main dispatcher; CopyOnWriteArraySet iterates over a snapshot, so
     * adding or removing a listener during a callback does not disturb the loop.
     */
    private suspend fun notifyListeners(userId: String) {
        withContext(Dispatchers.Main) {
            listeners.forEach { listener ->
                listener.onDownloadsChanged(userId)
            }
        }
    }

    private suspend fun updateStatus(
        mediaId: String?,
        uri: Uri,
        userId: String,
        status: DownloadStatus
    ) {
        // With no mediaId, the status is keyed by the last path segment of the stream URI and
        // written through updateSongDownloadStatus.
        if (mediaId == null) {
            repository.getUserComponent(userId)
                .downloadRepository
                .updateSongDownloadStatus(uri.pathSegments.last(), status)
        } else {
            // The media id is parsed as a URI and its last path segment is used as the song or
            // episode id.
            val uri = mediaId.toUri()
            // Type 31 writes song status and type 51 writes episode status; any other type writes
            // nothing, but listeners are still notified below.
            when (MetaUriBuilder.uriType(mediaId)) {
                31 -> repository.getUserComponent(userId)
                    .downloadRepository
                    .updateSongDownloadStatus(uri.pathSegments.last(), status)
                51 -> repository.getUserComponent(userId)
                    .downloadRepository
                    .updateEpisodeDownloadStatus(uri.pathSegments.last(), status)
            }
        }
        notifyListeners(userId)
    }

    /**
     * Updates the map right away, then hands the suspending repository write to the handler
     * thread.
     */
    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        e: Exception?
    ) {
        val uri = download.request.uri
        downloads[uri] = download
        // The user id is read from the URI authority; a URI without one throws.
        val userId = uri.authority ?: throw IllegalStateException()
        val status = mapState(download)
        // Missing or malformed request data gives a null mediaId, which makes updateStatus fall
        // back to the stream URI's last segment.
        val mediaId = try {
            requestAdapter.fromJson(Util.fromUtf8Bytes(download.request.data))?.mediaId
        } catch (e: Exception) {
            null
        }
        handler.post(DownloadChangedTask(mediaId, userId, status, uri))
    }

    /**
     * Drops the entry from the map and posts a task that marks the item NOT_DOWNLOADED.
     */
    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        val uri = download.request.uri
        downloads.remove(uri)
        val userId = uri.authority ?: throw IllegalStateException()
        val mediaId = try {
            requestAdapter.fromJson(Util.fromUtf8Bytes(download.request.data))?.mediaId
        } catch (e: Exception) {
            null
        }
        handler.post(DownloadRemovedTask(mediaId, userId, uri))
    }

    /**
     * No work is done when the manager goes idle.
     */
    override fun onIdle(downloadManager: DownloadManager) {

    }

    override fun onInitialized(downloadManager: DownloadManager) {

    }

    /**
     * runBlocking holds the handler thread until the status write finishes, so posted tasks never
     * overlap.
     */
    private inner class DownloadRemovedTask(
        private val mediaId: String?,
        private val userId: String,
        val uri: Uri,
    ) : Runnable {
        override fun run() {
            runBlocking {
                DownloadRemovedWorker().work()
            }
        }

        private inner class DownloadRemovedWorker {
            suspend fun work() {
                updateStatus(mediaId, uri, userId, DownloadStatus.NOT_DOWNLOADED)
            }
        }
    }

    /**
     * Same as DownloadRemovedTask, but it writes the status mapped when the change was reported.
     */
    private inner class DownloadChangedTask(
        private val mediaId: String?,
        private val userId: String,
        private val status: DownloadStatus,
        val uri: Uri,
    ) : Runnable {
        override fun run() {
            runBlocking {
                DownloadChangedWorker().work()
            }
        }

        private inner class DownloadChangedWorker {
            suspend fun work() {
                updateStatus(mediaId, uri, userId, status)
            }
        }
    }
}
