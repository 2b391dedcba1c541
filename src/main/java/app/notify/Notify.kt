/*
 * Short aliases for the androidx NotificationCompat builder and big-text style.
 */
package app.notify

import androidx.core.app.NotificationCompat

typealias NotificationBuilder = NotificationCompat.Builder
typealias BigTextStyle = NotificationCompat.BigTextStyle
