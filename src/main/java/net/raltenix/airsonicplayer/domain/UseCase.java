package net.raltenix.airsonicplayer.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

/**
 * Interface for UseCases
 *
 * You can call [UseCase.execute] to trigger the use case actions; the result is delivered
 * through the given continuation.
 */
public interface UseCase<Params, Result> {
    /**
     * Params is Nullable, so implementations must accept a null argument.
     */
    Object execute(@Nullable Params params, @NonNull Continuation<? super Result> continuation);
}
