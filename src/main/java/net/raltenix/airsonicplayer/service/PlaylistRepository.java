package net.raltenix.airsonicplayer.service;

import kotlin.Unit;

/**
 * Lookups return booleans directly; every mutation takes a continuation and returns Object.
 */
public interface PlaylistRepository {
    void addListener(PlaylistListener l); 
    void removeListener(PlaylistListener l); 
    boolean isFavorite(String playlistId, String trackId); 
    boolean containsTrack(String playlistId, String trackId);

    Object downloadPlaylist(String userId, String playlistId, kotlin.coroutines.Continuation<? super Unit> cont); 
    Object downloadEpisode(String userId, String episodeId, kotlin.coroutines.Continuation<? super Unit> cont);
    Object removeAlbum(String userId, String albumId, kotlin.coroutines.Continuation<? super Unit> cont); 
    Object removeEpisode(String userId, String episodeId, kotlin.coroutines.Continuation<? super Unit> cont);
    Object updatePinnedPlaylists(String userId, kotlin.coroutines.Continuation<? super Unit> cont);
    Object updatePinnedAlbums(String userId, kotlin.coroutines.Continuation<? super Unit> cont);
    Object tryRemoveSong(String userId, String songId, kotlin.coroutines.Continuation<? super Unit> cont); 
    Object removePlaylist(String userId, String playlistId, kotlin.coroutines.Continuation<? super Unit> cont);
    Object downloadAlbum(String userId, String albumId, kotlin.coroutines.Continuation<? super Unit> cont);

    /**
     * Register with addListener and detach with removeListener; each change delivers one string.
     */
    interface PlaylistListener {
        void onPlaylistChanged(String s); 
    }
}
