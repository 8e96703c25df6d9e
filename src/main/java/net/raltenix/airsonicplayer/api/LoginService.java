/*
 * Declares a continuation-style call that yields a song's stream URL string.
 */
package net.raltenix.airsonicplayer.api;

public interface LoginService {
    Object getStreamUrl(String songId, String contentType, kotlin.coroutines.Continuation<? super String> cont);
}
