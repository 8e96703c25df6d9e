package kotlinx.coroutines.j3;

import g.y;

public interface b_2 {

    /**
     * a takes a continuation, so Kotlin callers suspend on it; b does not.
     */
    Object a(Object element, g.c0.d_2<? super y> continuation);

    void b(Object element);
}
