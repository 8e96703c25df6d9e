package net.raltenix.airsonicplayer.service;

/**
 * All three operations are keyed by the same string argument.
 */
public interface NotificationHelper { 
    void show(String s);
    void cancel(String s);
    void updateProgress(String s, long l); 
}
