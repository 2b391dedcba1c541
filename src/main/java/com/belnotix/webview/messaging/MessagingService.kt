/*
 * Turns incoming push messages into system notifications. When the data map carries a
 * "notification" entry, its JSON text supplies the id, title, body and an optional
 * "requireConfirm" flag. A notification is built that opens the app's home activity. It is posted
 * under a process-wide counter id, either directly or through the side-channel manager. The
 * payload id is logged to the crash-reporting log on a background worker. When confirmation is
 * required, a ConfirmTask built from a configured URL and the payload id is attached to the FCM
 * token task.
 */
package com.belnotix.webview.messaging

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import app.base.BaseApplication
import app.core.AppRegistry
import app.crash.CrashlyticsComponent
import app.crash.LogTask
import app.messaging.ConfirmTask
import app.notify.BigTextStyle
import app.notify.NotificationBuilder
import app.notify.NotificationManagerCompat
import com.appsflyer.FirebaseMessagingServiceListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

class MessagingService : FirebaseMessagingServiceListener() {
    /**
     * The token is only written to the debug log; confirmations later fetch the current token from
     * FirebaseMessaging instead of a stored copy.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "FCM token: $token");
    }

    /**
     * Fails with a NullPointerException carrying the given message if the registry has no crash
     * component; the log line is queued on the background worker, so the caller does not wait for
     * it.
     */
    fun logToCrashlytics(str: String) {
        val registry = AppRegistry.getInstance()
        registry.checkNotDeleted()
        val component = Objects.requireNonNull(
            registry
                .components[CrashlyticsComponent::class.java],
            "FirebaseCrashlytics component is not present."
        )
        val core = component.core
        // Milliseconds since the crash core started, e.g. start 1000 and now 4500 give 3500.
        val elapsed = System.currentTimeMillis() - core.startTime
        val controller = core.controller
        controller.backgroundWorker.submit(LogTask(controller, elapsed, str))
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d(TAG, "Message from: " + remoteMessage.from)

        // A message with an empty data map is only logged, and no notification is shown.
        if (!remoteMessage.data.isEmpty()) {
            Log.d(TAG, "Message payload: " + remoteMessage.getData())
            var messageObject: JSONObject?
            val data = remoteMessage.data[PAYLOAD_KEY_NOTIFICATION];
            // A missing key does nothing; malformed JSON or a missing id, title or body throws
            // JSONException out of this method before anything is posted.
            if (data != null) {
                messageObject = JSONObject(data)
                val identifier = messageObject.getInt("id")
                val title = messageObject.getString("title")
                val text = messageObject.getString("body")
                // Stays true when "requireConfirm" is absent or not boolean-like, because
                // getBoolean then throws and the catch keeps the default.
                var confirmationRequired = true
                try {
                    confirmationRequired = messageObject.getBoolean("requireConfirm")
                } catch (e: Exception) {
                }

                // Throws ClassCastException unless the application subclasses BaseApplication.
                val app = application as BaseApplication
                val intent = Intent(this, app.getHomeActivityClass())
                // An existing home activity is brought forward, and the activities above it are
                // cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Request code 0 with an equal intent yields the same PendingIntent for every
                // notification.
                val pending = PendingIntent.getActivity(
                    this, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE
                )
                val icon = app.getNotificationIconResId()
                val channel = app.getString(app.getNotificationChannelIdResId())
                val builder = NotificationBuilder(this, channel)
                builder
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(BigTextStyle().bigText(text))
                    .setContentIntent(pending)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                val notification = builder.build()
                // Starts at 1 for the first message in the process and is unrelated to the payload
                // id; distinct ids keep earlier notifications from being replaced.
                val notificationId = IdGenerator.nextId
                    .incrementAndGet()

                Log.d(TAG, "Notification id: $identifier")
                logToCrashlytics("Notification id: $identifier")

                val manager = NotificationManagerCompat(this)
                val extras = notification.extras
                // Side-channel notifications are sent through a single lazily created manager and
                // cancelled in the platform manager under the same id; all others are posted with
                // a null tag.
                if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                    // Side channel notifications are handed to the side channel manager
                    val notifyTask = NotificationManagerCompat.NotifyTask(packageName, notificationId, null, notification)
                    // The lock stops two concurrent messages from each creating a manager.
                    synchronized(NotificationManagerCompat.sideChannelLock) {
                        if (NotificationManagerCompat.sideChannelManager == null) {
                            NotificationManagerCompat.sideChannelManager =
                                NotificationManagerCompat.SideChannelManager(applicationContext)
                        }
                        NotificationManagerCompat.sideChannelManager!!.handler.obtainMessage(0, notifyTask).sendToTarget()
                    }
                    manager.notificationManager.cancel(null, notificationId)
                } else {
                    manager.notificationManager.notify(null, notificationId, notification)
                }
                // Runs only after the notification has been posted; the listener fires once the
                // token task completes.
                if (confirmationRequired) {
                    FirebaseMessaging.getInstance().token.addOnCompleteListener(
                        ConfirmTask(
                            app.getString(app.getNotificationConfirmationUrlResId()),
                            identifier
                        )
                    )
                }
            }
        }
    }

    /**
     * nextId lives in a companion object, so one counter is shared by every service instance in
     * the process and resets when the process restarts.
     */
    class IdGenerator {
        companion object {
            val instance: IdGenerator? = null
            val nextId = AtomicInteger(0)
        }
    }

    companion object {
        private val TAG = "MessagingService"
        private val PAYLOAD_KEY_NOTIFICATION = "notification"
    }
}
