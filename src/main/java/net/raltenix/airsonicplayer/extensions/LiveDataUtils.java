package net.raltenix.airsonicplayer.extensions;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.c0;
import androidx.lifecycle.z;

public final class LiveDataUtils {
    public static <T> z<T> delayLiveData(LiveData<T> source, long delayMillis) {
        z<T> result = new z<>();
        Handler handler = new Handler(Looper.getMainLooper());
        // The value passed to the change callback is ignored; this runnable reads from source when
        // it runs.
        Runnable r =() -> result.n(source.e());
        
        result.o(source, (c0) (value) -> {
            // Debounce: with 300 ms delay, changes at 0, 100 and 200 ms give one update at 500 ms.
            handler.removeCallbacks(r);
            handler.postDelayed(r, delayMillis);
        });

        return result;
    }
}
