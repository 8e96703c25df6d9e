package net.raltenix.airsonicplayer.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.c0.d_2;

public interface ItemFinder {
    /**
     * parentUid may be null, and the found Item arrives via the continuation.
     */
    Object find(@Nullable String parentUid, @NonNull d_2<? super Item> continuation);
}
