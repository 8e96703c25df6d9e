/*
 * Declares eight remote calls, each keyed by string or int arguments, and each yields a
 * SubsonicResponse. Every method takes a Kotlin Continuation and returns Object, which is how a
 * Kotlin suspend function looks from Java. The returned Object is either the response itself, or a
 * marker saying the call suspended and will deliver its result through the continuation.
 */
package net.raltenix.airsonicplayer.remote.api;

import kotlin.coroutines.Continuation;

import net.raltenix.airsonicplayer.remote.model.SubsonicResponse;

public interface DownloadApi {

    Object getPodcast(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );

    Object getAlbum(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );

    Object getArtist(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );

    Object getPlaylists(Continuation<? super SubsonicResponse> continuation);

    Object getAlbumList2(
        String type
    , int size
    , int offset
    , Continuation<? super SubsonicResponse> continuation);

    Object getPlaylist(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );

    Object getPodcasts(Continuation<? super SubsonicResponse> continuation);

    Object getArtistInfo(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );
}
