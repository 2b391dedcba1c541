/*
 * Calls confirmDelivery against a local URL and expects it to end unconfirmed. The failure must be
 * recorded once through FirebaseCrashlytics under its log tag, with a message naming notification
 * 7.
 */
package messaging.confirm

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConfirmDeliveryTest {
    @Test
    fun notConfirmedDeliveryIsRecordedToCrashlytics() {
        runBlocking { confirmDelivery("http://127.0.0.1:9/confirm", 7, "token") }
        val recorded = ShadowLog.getLogsForTag("FirebaseCrashlytics").single()
        assertEquals("Notification 7 is not confirmed", recorded.throwable.message)
    }
}
