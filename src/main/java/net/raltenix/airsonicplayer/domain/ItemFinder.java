package net.raltenix.airsonicplayer.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

public interface ItemFinder {
    /**
     * userId may be null, and the found Item arrives via the continuation.
     */
    Object getUser(@Nullable String userId, @NonNull Continuation<? super Item> continuation);
}
