package net.raltenix.airsonicplayer.service2;

import g.y;

/**
 * Keyed by one string; the result is returned as untyped Object.
 */
public interface SongFetcher { Object fetchSong(String s, g.c0.d_2<? super y> continuation); }
