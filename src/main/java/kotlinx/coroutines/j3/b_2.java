package kotlinx.coroutines.j3;

import kotlin.Unit;

public interface b_2 {

    /**
     * a takes a continuation, so Kotlin callers suspend on it; b does not.
     */
    Object a(Object element, kotlin.coroutines.Continuation<? super Unit> continuation);

    void b(Object element);
}
