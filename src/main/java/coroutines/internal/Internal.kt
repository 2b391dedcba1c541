/*
 * Holds a ring buffer's fields, 16 slots with head and tail at 0, and thread-context hooks where
 * update returns null and restore does nothing.
 */
package coroutines.internal

import kotlin.coroutines.CoroutineContext

/**
 * A ring buffer; its size stays a power of two so that indices wrap by masking.
 */
internal class ArrayQueue<T : Any> {
    @JvmField var elements = arrayOfNulls<Any>(16)
    @JvmField var head = 0
    @JvmField var tail = 0
}

/**
 * No thread-context elements are installed by this package, so there is no old value to keep.
 */
internal fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? = null

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {}
