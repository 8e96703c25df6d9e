/*
 * Adapts an OkHttp call into a coroutine cancellation handler that cancels the call and swallows
 * any error from cancelling.
 */
package net.raltenix.airsonicplayer.remote.api

import okhttp3.Call

class CallCanceller(private val call: Call) : (Throwable?) -> Unit {
    fun cancelCall(e: Throwable?) {
        try {
            call.cancel()
        } catch (ignored: Throwable) {
            // Failures while cancelling are ignored
        }
    }

    override fun invoke(cause: Throwable?) {
        cancelCall(cause)
    }
}
