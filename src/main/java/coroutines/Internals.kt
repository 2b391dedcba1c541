/*
 * A job keeps its whole status in one volatile state field, which is swapped atomically through
 * stateUpdater. An Incomplete value is a running state: either an Empty that carries only its
 * active flag, or a NodeList heading a circular node list. CompletedExceptionally records a
 * failure cause. DispatchedContinuation holds one state that takeState gives out once.
 */
package coroutines

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal const val MODE_ATOMIC = 0
internal const val MODE_CANCELLABLE = 1
internal const val MODE_CANCELLABLE_REUSABLE = 2

/**
 * True for modes 1 and 2 and false for MODE_ATOMIC; for example,
 * MODE_CANCELLABLE_REUSABLE.isCancellableMode is true.
 */
internal val Int.isCancellableMode get() = this == MODE_CANCELLABLE || this == MODE_CANCELLABLE_REUSABLE

internal interface TaskContext {
    fun afterTask()
}

internal object NonBlockingContext : TaskContext {
    override fun afterTask() {}
}

internal abstract class SchedulerTask : Runnable {
    @JvmField var taskContext: TaskContext = NonBlockingContext
}

/**
 * Resumes [continuation] with [state] when run; it is its own delegate.
 */
internal class DispatchedContinuation<in T>(
    @JvmField val continuation: Continuation<T>,
    private var state: Any?,
    resumeMode: Int = MODE_CANCELLABLE
) : DispatchedTask<T>(resumeMode), Continuation<T> by continuation {
    @JvmField val countOrElement: Any? = null

    override val delegate: Continuation<T> get() = this

    /**
     * Returns the state and clears the field, so a state of 5 gives 5 on the first call and null
     * on the second, and the value is not held afterwards.
     */
    override fun takeState(): Any? = state.also { state = null }
}

internal open class CompletedExceptionally(@JvmField val cause: Throwable)

internal class CoroutinesInternalError(message: String, cause: Throwable) : Error(message, cause)

/**
 * Hands the exception to the context's CoroutineExceptionHandler, or else to the thread's
 * uncaught exception handler.
 */
internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    val handler = context[CoroutineExceptionHandler]
    if (handler != null) {
        handler.handleException(context, exception)
        return
    }
    val thread = Thread.currentThread()
    /**
     * If this lookup yields null, the exception goes unreported.
     */
    thread.uncaughtExceptionHandler?.uncaughtException(thread, exception)
}

internal abstract class EventLoopBase

interface Job : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<Job>

    override val key: CoroutineContext.Key<*> get() = Job

    val isActive: Boolean

    fun getCancellationException(): java.util.concurrent.CancellationException
}

interface DisposableHandle {
    fun dispose()
}

internal interface Incomplete {
    val isActive: Boolean
    val list: NodeList?
}

/**
 * A node of a circular doubly linked list; a lone node links to itself.
 */
internal open class LinkedListNode {
    @JvmField var next: LinkedListNode = this
    @JvmField var prev: LinkedListNode = this

    /**
     * Links node just before this one, so when called on a list head it appends at the tail: from
     * a lone head H, addLast(A) then addLast(B) gives H → A → B → H.
     */
    fun addLast(node: LinkedListNode) {
        node.prev = prev
        node.next = this
        prev.next = node
        prev = node
    }

    /**
     * Unlinks the node and points it back at itself. A lone node returns false, so a second remove
     * does nothing.
     */
    open fun remove(): Boolean {
        if (next === this) return false
        prev.next = next
        next.prev = prev
        next = this
        prev = this
        return true
    }
}

internal class NodeList : LinkedListNode(), Incomplete {
    override val isActive: Boolean get() = true
    override val list: NodeList get() = this
}

internal class Empty(override val isActive: Boolean) : Incomplete {
    override val list: NodeList? get() = null
}

internal val EMPTY_ACTIVE = Empty(true)

internal open class JobSupport : Job {
    @Volatile @JvmField var state: Any? = EMPTY_ACTIVE

    override val isActive: Boolean get() = (state as? Incomplete)?.isActive == true

    // Reuses the cause when the job failed with a CancellationException; otherwise, even while the
    // job is running, it builds a new exception with this message.
    override fun getCancellationException() =
        ((state as? CompletedExceptionally)?.cause as? java.util.concurrent.CancellationException)
            ?: java.util.concurrent.CancellationException("Job is not active")

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<JobSupport, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(JobSupport::class.java, Any::class.java, "state")
    }
}
