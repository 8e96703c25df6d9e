/*
 * Debounces a LiveData: the returned mediator emits only after the source has stayed unchanged for
 * the given delay.
 */
package net.raltenix.airsonicplayer.extensions;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

public final class LiveDataUtils {
    public static <T> MediatorLiveData<T> delayLiveData(LiveData<T> source, long delayMillis) {
        MediatorLiveData<T> result = new MediatorLiveData<>();
        Handler handler = new Handler(Looper.getMainLooper());
        // Reads the source's latest value when the post runs, so rapid changes collapse into one
        // emission of the last value.
        Runnable r =() -> result.setValue(source.getValue());
        
        result.addSource(source, (Observer) (value) -> {
            // Removing the pending post restarts the delay on every change.
            handler.removeCallbacks(r);
            handler.postDelayed(r, delayMillis);
        });

        return result;
    }
}
