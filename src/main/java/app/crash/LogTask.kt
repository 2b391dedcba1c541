/*
 * Each run appends one UTF-8 line, and appendText creates the file when it does not exist yet.
 */
package app.crash

/**
 * Appends "elapsed message" as one line to the controller's log file.
 */
class LogTask(
    val controller: CrashlyticsComponent.Controller,
    val elapsed: Long,
    val message: String
) : Runnable {
    override fun run() {
        controller.logFile.appendText("$elapsed $message\n")
    }
}
