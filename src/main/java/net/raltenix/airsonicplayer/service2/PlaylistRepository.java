package net.raltenix.airsonicplayer.service2;

import kotlin.Unit;

/**
 * Lookups return booleans directly; every mutation takes a continuation and returns Object.
 */
public interface PlaylistRepository {
    void addListener(PlaylistListener l); 
    void removeListener(PlaylistListener l); 
    boolean isFavorite(String playlistId, String trackId); 
    boolean containsTrack(String playlistId, String trackId);

    Object reorderTracks(String playlistId, String trackId, kotlin.coroutines.Continuation<? super Unit> cont); 
    Object createPlaylist(String name, String description, kotlin.coroutines.Continuation<? super Unit> cont);
    Object updatePlaylist(String playlistId, String newName, kotlin.coroutines.Continuation<? super Unit> cont); 
    Object deletePlaylist(String id, String correctPassword, kotlin.coroutines.Continuation<? super Unit> cont);
    Object loadPlaylist(String playlistId, kotlin.coroutines.Continuation<? super Unit> cont);
    Object refresh(String s, kotlin.coroutines.Continuation<? super Unit> cont);
    Object addToPlaylist(String playlistId, String id, kotlin.coroutines.Continuation<? super Unit> cont); 
    Object renamePlaylist(String playlistId, String newName, kotlin.coroutines.Continuation<? super Unit> cont);
    Object removeFromPlaylist(String playlistId, String trackId, kotlin.coroutines.Continuation<? super Unit> cont);

    /**
     * Register with addListener and detach with removeListener; each change delivers one string.
     */
    interface PlaylistListener {
        void onPlaylistChanged(String s); 
    }
}
