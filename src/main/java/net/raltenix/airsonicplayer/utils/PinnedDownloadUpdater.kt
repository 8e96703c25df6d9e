package net.raltenix.airsonicplayer.utils

import net.raltenix.airsonicplayer.service.PlaylistRepository
import net.raltenix.airsonicplayer.service.SongFetcher
import net.raltenix.airsonicplayer.ui.PlaybackSettings

class PinnedDownloadUpdater(private val repository: PlaylistRepository,
                            private val settings: PlaybackSettings) : SongFetcher{

    override suspend fun updatePinnedDownloads(id: String){
        // Returns before updating when settings.isAutoDownloadPinned is false; the pinned albums are always
        // updated before the pinned playlists.
        if(!settings.isAutoDownloadPinned)return
        repository.updatePinnedAlbums(id)
        repository.updatePinnedPlaylists(id)
    }

}
