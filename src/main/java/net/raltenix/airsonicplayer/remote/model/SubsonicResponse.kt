/*
 * One server reply: status and version are required, and every payload field is nullable so a
 * reply fills only the parts it carries.
 */
package net.raltenix.airsonicplayer.remote.model

data class SubsonicResponse(
        val status: String,
        val version: String,
        val directory: Directory?,
        val albumList2: List<AlbumID3>?,
        val album: AlbumWithSongsID3?,
        val artist: ArtistID3?,
        val playlists: List<Playlist>?,
        val playlist: PlaylistWithSongs?,
        val podcasts: List<PodcastChannel>?,
        val artistInfo: ArtistInfo?
)
