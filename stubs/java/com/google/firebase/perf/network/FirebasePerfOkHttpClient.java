// Stand-in for Firebase Performance's OkHttp wrapper, which no registry here serves: it measures
// nothing and hands the call on to OkHttp's own asynchronous enqueue.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
