package net.raltenix.airsonicplayer.ui.async;

import androidx.annotation.NonNull;

import g.c0.d_2;

/**
 * The continuation must not be null, and the returned Object is not typed as T.
 */
public interface SuspendAction<T> {
  Object run(@NonNull d_2<? super T> continuation);
}
