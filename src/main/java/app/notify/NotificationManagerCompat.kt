/*
 * Wraps the system NotificationManager and, through SideChannelManager, posts notifications from a
 * dedicated HandlerThread. A message whose what is 0 and whose obj is a NotifyTask becomes a
 * notify call with the task's tag, id and notification. The companion holds a shared lock object
 * and a SideChannelManager slot that starts as null.
 */
package app.notify

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message

class NotificationManagerCompat(context: Context) {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    class NotifyTask(
        val packageName: String,
        val id: Int,
        val tag: String?,
        val notification: Notification
    )

    /**
     * Posts side-channel notifications from its own thread: message 0 carries a NotifyTask.
     */
    class SideChannelManager(context: Context) : Handler.Callback {
        private val manager = NotificationManagerCompat(context)
        /**
         * The thread is started before its looper is read, because getLooper returns null for a
         * HandlerThread that has not started.
         */
        val handler: Handler = Handler(
            HandlerThread("NotificationManagerCompat").apply { start() }.looper, this
        )

        override fun handleMessage(msg: Message): Boolean {
            // Returning false hands every other code to the Handler's own handleMessage.
            if (msg.what != 0) return false
            // Any other obj type makes this cast throw.
            val task = msg.obj as NotifyTask
            manager.notificationManager.notify(task.tag, task.id, task.notification)
            return true
        }
    }

    companion object {
        @JvmField
        val sideChannelLock = Any()

        @JvmField
        var sideChannelManager: SideChannelManager? = null
    }
}
