/*
 * Tracks how many users hold this event loop and keeps a ring buffer of unconfined tasks. Tasks
 * are appended by dispatchUnconfined and run one at a time on the caller's thread by
 * processUnconfinedEvent. Shutdown happens only after the use count drops to zero and a regular
 * use has been registered.
 */
package coroutines

import coroutines.internal.ArrayQueue

internal abstract class EventLoop : EventLoopBase() {

    /**
     * Packs two counters: each unconfined use adds 2^32 and each regular use adds 1, e.g. one
     * unconfined and two regular give 4294967298.
     */
    var useCount = 0L
    var shutdownRequested = false

    var unconfinedQueue: ArrayQueue<DispatchedTask<*>>? = null

    fun processUnconfinedEvent(): Boolean {
        val queue = unconfinedQueue ?: return false
        val head = queue.head
        // Takes the first element of the ring buffer, if there is one
        val task = (if (head == queue.tail) null else {
            val elements = queue.elements
            val element = elements[head]
            elements[head] = null
            // The mask wraps only for power-of-two lengths, e.g. length 16 and head 15 give 0;
            // doubling keeps the length a power of two.
            queue.head = (head + 1) and (elements.size - 1)
            element as DispatchedTask<*>
        }) ?: return false
        task.run()
        return true
    }

    fun dispatchUnconfined(task: DispatchedTask<*>) {
        val queue = unconfinedQueue ?: ArrayQueue<DispatchedTask<*>>().also { unconfinedQueue = it }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        queue.tail = (tail + 1) and (elements.size - 1)
        // Equal indices after an insert mean full, since before an insert they mean empty.
        if (queue.tail == queue.head) {
            // Buffer is full: double it and move the head to index 0
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // With length 8 and head 3, slots 3..7 move to 0..4 and slots 0..2 to 5..7, giving
            // head 0 and tail 8.
            elements.copyInto(newElements, 0, queue.head, size)
            queue.elements.copyInto(newElements, queue.elements.size - queue.head, 0, queue.head)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    fun incrementUseCount(unconfined: Boolean) {
        useCount += useCountDelta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    /**
     * True while at least one unconfined use is counted, whatever the regular count.
     */
    fun isUnconfinedLoopActive(): Boolean = useCount >= useCountDelta(unconfined = true)

    open fun shutdown() {}

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        if (useCount > 0) return
        // A loop that only ever had unconfined uses is never shut down here.
        if (shutdownRequested) shutdown()
    }

    fun useCountDelta(unconfined: Boolean) =
        if (unconfined) (1L shl 32) else 1L
}
