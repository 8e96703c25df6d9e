package net.raltenix.airsonicplayer.service;

import kotlin.Unit;

/**
 * Keyed by one string; the result is returned as untyped Object.
 */
public interface SongFetcher { Object fetchSong(String s, kotlin.coroutines.Continuation<? super Unit> continuation); }
