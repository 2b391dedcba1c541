/*
 * Pairs a start time with a controller whose single-thread executor runs queued log writes one at
 * a time, in submission order.
 */
package app.crash

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CrashlyticsComponent(val core: Core) {
    class Core(val startTime: Long, val controller: Controller)

    /**
     * Log lines go to logFile, written on the background worker.
     */
    class Controller(val logFile: File) {
        val backgroundWorker: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
