/*
 * Answers pin checks for playlists and albums per user synchronously as booleans. Downloads,
 * removals and pin updates for playlists, albums, episodes and songs are Kotlin continuation-style
 * calls that return Object. Listeners registered through addListener are told of download changes
 * by user id until removeListener detaches them.
 */
package net.raltenix.airsonicplayer.service;

import kotlin.Unit;

public interface PlaylistRepository {
    void addListener(PlaylistListener listener); 
    void removeListener(PlaylistListener listener); 
    boolean isPlaylistPinned(String userId, String playlistId); 
    boolean isAlbumPinned(String userId, String albumId);

    /**
     * Every continuation-style call takes the user id first, followed by the item id where one
     * applies.
     */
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
     * Register with addListener and detach with removeListener; each change of a pin or a download status delivers the user id.
     */
    interface PlaylistListener {
        void onDownloadsChanged(String userId); 
    }
}
