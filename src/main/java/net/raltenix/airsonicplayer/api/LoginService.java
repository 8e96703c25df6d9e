package net.raltenix.airsonicplayer.api;

public interface LoginService {
    /**
     * The String bound on cont is the type of value handed back to it.
     */
    Object login(String server, String user, g.c0.d_2<? super String> cont);
}
