package net.raltenix.airsonicplayer.api;

public interface LoginService {
    /**
     * The String bound on cont is the type of value handed back to it.
     */
    Object login(String server, String user, kotlin.coroutines.Continuation<? super String> cont);
}
