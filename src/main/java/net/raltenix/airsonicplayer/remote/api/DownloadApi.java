package net.raltenix.airsonicplayer.remote.api;

import kotlin.coroutines.Continuation;

import net.raltenix.airsonicplayer.remote.model.SubsonicResponse;

/**
 * Each method takes a Continuation last, so Kotlin sees these as suspend functions. The Object
 * return is either the SubsonicResponse or the coroutine suspension marker.
 */
public interface DownloadApi {

    Object pauseDownload(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );

    Object resumeDownload(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );

    Object cancelDownload(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );

    Object getDownloads(Continuation<? super SubsonicResponse> continuation);

    Object getDownloadPage(
        String status
    , int page
    , int pageSize
    , Continuation<? super SubsonicResponse> continuation);

    Object retryDownload(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );

    Object clearCompleted(Continuation<? super SubsonicResponse> continuation);

    Object deleteDownload(
        String id
    , Continuation<? super SubsonicResponse> continuation
    );
}
