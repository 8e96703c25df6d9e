package net.raltenix.airsonicplayer.service;

import kotlin.Unit;

/**
 * Keyed by the user id; the result is returned as untyped Object.
 */
public interface SongFetcher { Object updatePinnedDownloads(String userId, kotlin.coroutines.Continuation<? super Unit> continuation); }
