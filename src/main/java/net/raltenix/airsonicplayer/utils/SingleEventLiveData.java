package net.raltenix.airsonicplayer.utils;

import androidx.lifecycle.b0;
import androidx.lifecycle.c0;
import androidx.lifecycle.r;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleEventLiveData<T> extends b0<T> {
    /**
     * Set by n() and cleared by the first wrapped observer that forwards the value. It is shared,
     * so with several observers only one receives each value.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void h(r owner, c0<? super T> observer) {
        g();
        super.h(owner, new c0<T>() {
            @Override
            public final void d(T t) {
                // Each new value is delivered only once.
                if (pending.compareAndSet(true, false)) {
                    observer.d(t);
                }
            }
        });
    }

    @Override
    public void n(T value) {
        // Raised before super.n runs, so the value passed on is already marked pending.
        pending.set(true);
        super.n(value);
    }
}
