package net.raltenix.airsonicplayer.extensions

import android.support.v4.media.MediaMetadataCompat
import androidx.core.net.toUri
import com.google.android.exoplayer2.MediaItem
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import net.raltenix.airsonicplayer.service.UserManager

/**
 * Builds a [MediaItem] for this track, tagged with the cast [MediaInfo] describing it.
 * The media URI's authority identifies the server, its last path segment the song.
 */
suspend fun MediaMetadataCompat.toMediaItem(userManager: UserManager): MediaItem {
    // Without a media URI there is nothing to play, so this throws IllegalStateException.
    val mediaUri = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.toUri() ?: throw IllegalStateException()

    // A URI without an authority has no server to resolve, so it is rejected.
    val serverId = mediaUri.authority ?: throw IllegalArgumentException()
    // last() throws NoSuchElementException when the URI has no path segments.
    val songId = mediaUri.pathSegments.last()

    val coverArtUrlProvider = userManager.getUserComponent(serverId).passwordHasher()
    val streamUrlProvider = userManager.getUserComponent(serverId).loginService()

    val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)
    metadata.putString(MediaMetadata.KEY_TITLE, getString(MediaMetadataCompat.METADATA_KEY_TITLE))
    metadata.putString(MediaMetadata.KEY_ARTIST, getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
    metadata.putString(MediaMetadata.KEY_ALBUM_TITLE, getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
    // the icon URI's last path segment is the cover art id
    getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)?.toUri()?.pathSegments?.last()?.let { coverArtId ->
        metadata.addImage(WebImage(coverArtUrlProvider.getCoverArtUrl(coverArtId).toUri()))
    }

    val streamUrl = streamUrlProvider.getStreamUrl(songId, null)
    val mediaInfo = MediaInfo.Builder(streamUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("audio/x-unknown")
            .setMetadata(metadata)
            .build()

    // The item keeps the original media URI; the stream URL reaches it only through the MediaInfo
    // tag.
    return MediaItem.Builder().setUri(mediaUri).setTag(mediaInfo).build()
}
