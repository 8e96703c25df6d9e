package net.raltenix.airsonicplayer.service2;

import g.y;

/**
 * Lookups return booleans directly; every mutation takes a continuation and returns Object.
 */
public interface PlaylistRepository {
    void addListener(PlaylistListener l); 
    void removeListener(PlaylistListener l); 
    boolean isFavorite(String playlistId, String trackId); 
    boolean containsTrack(String playlistId, String trackId);

    Object reorderTracks(String playlistId, String trackId, g.c0.d_2<? super y> cont); 
    Object createPlaylist(String name, String description, g.c0.d_2<? super y> cont);
    Object updatePlaylist(String playlistId, String newName, g.c0.d_2<? super y> cont); 
    Object deletePlaylist(String id, String correctPassword, g.c0.d_2<? super y> cont);
    Object loadPlaylist(String playlistId, g.c0.d_2<? super y> cont);
    Object refresh(String s, g.c0.d_2<? super y> cont);
    Object addToPlaylist(String playlistId, String id, g.c0.d_2<? super y> cont); 
    Object renamePlaylist(String playlistId, String newName, g.c0.d_2<? super y> cont);
    Object removeFromPlaylist(String playlistId, String trackId, g.c0.d_2<? super y> cont);

    /**
     * Register with addListener and detach with removeListener; each change delivers one string.
     */
    interface PlaylistListener {
        void onPlaylistChanged(String s); 
    }
}
