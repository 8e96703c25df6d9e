/*
 * Kotlin-style suspend action: run returns either its T result or a suspension marker.
 */
package net.raltenix.airsonicplayer.ui.async;

import androidx.annotation.NonNull;

import kotlin.coroutines.Continuation;

public interface SuspendAction<T> {
  Object run(@NonNull Continuation<? super T> continuation);
}
