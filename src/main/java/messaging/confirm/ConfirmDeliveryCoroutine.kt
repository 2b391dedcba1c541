/*
 * Sends a delivery confirmation for a push message off the caller's thread and logs whether the
 * server accepted it. A rejected or failed confirmation is also reported to Crashlytics as a
 * non-fatal exception.
 */
package messaging.confirm

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnotix.webview.messaging.MessagingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun confirmDelivery(endpointUrl: String, messageId: Number, fcmToken: String) {
    // withContext suspends the caller while the blocking HTTP call runs on the IO dispatcher,
    // keeping network work off the main thread.
    val confirm = withContext(Dispatchers.IO) {
        confirmationRequest(endpointUrl, fcmToken, messageId)
    }
    if (confirm) {
        Log.d("MessagingService", "Notification $messageId is confirmed")
    } else {
        Log.d("MessagingService", "Notification $messageId is not confirmed")
        MessagingService()
        // Reported to Crashlytics as a non-fatal exception
        try {
            throw Exception("Notification $messageId is not confirmed")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
