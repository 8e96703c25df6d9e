package net.raltenix.airsonicplayer.utils

import net.raltenix.airsonicplayer.service2.PlaylistRepository
import net.raltenix.airsonicplayer.service2.SongFetcher
import net.raltenix.airsonicplayer.ui.PlaybackSettings

class PinnedDownloadUpdater(private val repository: PlaylistRepository,
                            private val settings: PlaybackSettings) : SongFetcher{

    override suspend fun fetchSong(id: String){
        // Returns before refreshing or loading when settings.isPlaying is false; the refresh
        // always runs before loadPlaylist.
        if(!settings.isPlaying)return
        repository.updatePinnedAlbums(id)
        repository.updatePinnedPlaylists(id)
    }

}
