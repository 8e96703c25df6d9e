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
     * Implementations here take a non-null Params.
     */
    Object execute(Params params, @NonNull Continuation<? super Result> continuation);
}
