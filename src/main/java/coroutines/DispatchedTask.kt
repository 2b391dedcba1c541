/*
 * Runs a queued continuation resume. run takes the state once and installs the continuation's
 * thread context. It then resumes with a value, an exception, or the job's cancellation cause, and
 * restores the context. The task context's afterTask is always called, and every throwable raised
 * along the way is funnelled into handleFatalException instead of escaping run.
 */
package coroutines

import coroutines.internal.restoreThreadContext
import coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal abstract class DispatchedTask<in T>(
    @JvmField var resumeMode: Int
) : SchedulerTask() {

    abstract val delegate: Continuation<T>

    /**
     * Called exactly once per run, before the thread context is installed.
     */
    abstract fun takeState(): Any?

    open fun cancelCompletedResult(takenState: Any?, cause: Throwable) {}

    /**
     * An unchecked cast by default; subclasses unwrap their own state forms.
     */
    open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val state = takeState()
            // Restored in the inner finally, so the thread gets its old value back even if resume
            // throws.
            val oldValue = updateThreadContext(context, delegate.countOrElement)
            try {
                val exception = (state as? CompletedExceptionally)?.cause
                // Only cancellable modes consult the Job; e.g. value 5 with a cancelled job
                // resumes with the cancellation exception and passes 5 to cancelCompletedResult.
                val job = if (resumeMode.isCancellableMode) context[Job] else null
                if (exception == null && job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelCompletedResult(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null)
                        continuation.resumeWithException(exception)
                    else
                        continuation.resume(getSuccessfulResult(state))
                }
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (ex: Throwable) {
            // Recorded rather than rethrown, so afterTask still runs.
            fatalException = ex
        } finally {
            var afterTaskException: Throwable? = null
            try {
                taskContext.afterTask()
            } catch (ex: Throwable) {
                // Context could have angry feelings about it too
                afterTaskException = ex
            }

            handleFatalException(fatalException, afterTaskException)
        }
    }

    /**
     * Does nothing when both are null; if both are set, the afterTask failure is suppressed inside
     * the first, which is wrapped and reported through the delegate's context.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        handleCoroutineException(this.delegate.context, reason)
    }
}
