/*
 * Performs a blocking HTTP POST of a JSON body holding the FCM token and message id, and returns
 * true only when the server answers 204 No Content. It must run off the main thread, which
 * confirmDelivery ensures by calling it on the IO dispatcher.
 */
package messaging.confirm

import android.util.Log
import com.belnotix.webview.messaging.MessagingService
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

fun confirmationRequest(endpointUrl: String, fcmToken: String, messageId: Number): Boolean {
    // Only 204 counts as confirmed, so a 200 with a body, for example, returns false.
    val responseCodeNoContent = 204
    return try {
        val url = URL(endpointUrl)
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")
        // The object starts empty, so accumulate behaves like put here and each key holds a single
        // value.
        val jsonParam = JSONObject().apply {
            accumulate("fcmToken", fcmToken)
            accumulate("messageId", messageId)
        }
        val os: OutputStream = conn.outputStream
        // use closes the stream after writing, even if the write throws.
        os.use {
            // toByteArray with no argument encodes as UTF-8.
            val input: ByteArray = jsonParam.toString().toByteArray()
            it.write(input, 0, input.size)
        }
        // The first read of responseCode finishes sending the request and blocks for the reply;
        // later reads return the cached value.
        Log.d("MessagingService", "Notification $messageId confirmation response code: ${conn.responseCode}")
        MessagingService().logToCrashlytics("Notification $messageId confirmation response code: ${conn.responseCode}")
        MessagingService().logToCrashlytics("Notification $messageId confirmation response message: ${conn.responseMessage}")


        (conn.responseCode == responseCodeNoContent).also { conn.disconnect() }
    } catch (e: Exception) {
        // Every failure, whether a malformed URL, an IO error or a timeout, collapses to false, so
        // callers cannot tell a network error from a rejection.
        false
    }
}
