/*
 * Bridges OkHttp's asynchronous callback to a suspended coroutine. A response or a transport
 * failure resumes the waiting continuation with either the parsed SubsonicResponse or an
 * exception.
 */
package net.raltenix.airsonicplayer.remote.api

import kotlinx.coroutines.CancellableContinuation
import net.raltenix.airsonicplayer.remote.model.SubsonicResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ResponseCallback(private val continuation: CancellableContinuation<SubsonicResponse>) :
    Callback {
    override fun onResponse(call: Call, response: Response) {
        // Any non-2xx code fails with the status code in the message; the body is closed unread.
        if (response.isSuccessful) {
            val responseBody = response.body()
            if (responseBody != null) {
                // use closes the body after parsing, whether parse returns or throws, so the
                // connection is released.
                responseBody.use {
                    val inputStream = it.byteStream()
                    val responseParser = SubsonicResponseParser(inputStream)
                    // A parse error becomes a failed result instead of being thrown out of
                    // OkHttp's callback thread.
                    try {
                        continuation.resumeWith(Result.success(responseParser.parse()))
                    } catch (e: Exception) {
                        continuation.resumeWith(Result.failure(e))
                    }
                }
            } else continuation.resumeWith(Result.failure(Exception("ResponseBody is null")))
        } else {
            response.close()
            continuation.resumeWith(Result.failure(Exception("Response code = ${response.code()}")))
        }
    }

    /**
     * Network errors, timeouts and cancellation of the call arrive here and are passed on
     * unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWith(Result.failure(e))
    }
}
