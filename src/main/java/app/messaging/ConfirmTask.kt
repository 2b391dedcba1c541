/*
 * When the token task succeeds, reads the token and launches confirmDelivery in a new coroutine on
 * Dispatchers.IO, so the network call runs off the listener's thread. A failed task confirms
 * nothing.
 */
package app.messaging

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import messaging.confirm.confirmDelivery

/**
 * Once the FCM token is known, confirms the delivery of message messageId to url.
 */
class ConfirmTask(val url: String, val messageId: Int) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            val token = task.result
            CoroutineScope(Dispatchers.IO).launch { confirmDelivery(url, messageId, token) }
        }
    }
}
