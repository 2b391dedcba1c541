/*
 * Tests this package's own coroutine internals: DispatchedContinuation, EventLoop, JobSupport and
 * JobNode. recorder builds a Continuation that only appends each Result it is resumed with, so a
 * test reads outcomes in resume order. The context given to recorder decides what the dispatched
 * task sees: an empty context, a JobSupport standing as the Job, or an exception handler. From
 * that context, run chooses to resume with the value, an exception or a cancellation.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutinesTest {
    private fun recorder(context: CoroutineContext, results: MutableList<Result<Any?>>) =
        object : Continuation<Any?> {
            override val context = context
            override fun resumeWith(result: Result<Any?>) {
                results.add(result)
            }
        }

    @Test
    fun dispatchedTaskResumesWithValueExceptionOrCancellation() {
        val results = mutableListOf<Result<Any?>>()
        val error = IllegalStateException("boom")
        // A plain state resumes as success; CompletedExceptionally resumes as a failure with that
        // same error.
        DispatchedContinuation(recorder(EmptyCoroutineContext, results), "value").run()
        DispatchedContinuation(recorder(EmptyCoroutineContext, results), CompletedExceptionally(error)).run()
        // With its state set to a plain value, this job counts as finished. A default-mode task
        // then resumes with a CancellationException instead of its value, while MODE_ATOMIC still
        // delivers the value.
        val job = JobSupport().apply { state = "done" }
        DispatchedContinuation(recorder(job, results), "value").run()
        DispatchedContinuation(recorder(job, results), "value", MODE_ATOMIC).run()
        assertEquals("value", results[0].getOrNull())
        assertSame(error, results[1].exceptionOrNull())
        assertTrue(results[2].exceptionOrNull() is java.util.concurrent.CancellationException)
        assertEquals("value", results[3].getOrNull())
    }

    @Test
    fun afterTaskFailureIsReported() {
        val reported = mutableListOf<Throwable>()
        val handler = CoroutineExceptionHandler { _, e -> reported.add(e) }
        val task = DispatchedContinuation(recorder(handler, mutableListOf()), "value")
        // afterTask throws here, and run must catch that throw and pass the handler a
        // CoroutinesInternalError whose cause it is.
        task.taskContext = object : TaskContext {
            override fun afterTask() = throw IllegalStateException("after")
        }
        task.run()
        assertTrue(reported.single() is CoroutinesInternalError)
        assertEquals("after", reported.single().cause!!.message)
    }

    @Test
    fun eventLoopKeepsOrderAcrossGrowthAndCountsUses() {
        var shutdowns = 0
        val loop = object : EventLoop() {
            override fun shutdown() {
                shutdowns++
            }
        }
        val order = mutableListOf<Int>()
        // One event is queued and drained first, so the 20 below go into a queue that has already
        // been used.
        loop.dispatchUnconfined(DispatchedContinuation(recorder(EmptyCoroutineContext, mutableListOf()), 0))
        loop.processUnconfinedEvent()
        // Each task's takeState records its index, so order shows the sequence in which the loop
        // ran them, which must be 0 to 19.
        repeat(20) { i ->
            val results = mutableListOf<Result<Any?>>()
            loop.dispatchUnconfined(object : DispatchedTask<Any?>(MODE_ATOMIC) {
                override val delegate = DispatchedContinuation(recorder(EmptyCoroutineContext, results), i)
                override fun takeState(): Any? = null.also { order.add(i) }
            })
        }
        // Loops until processUnconfinedEvent first returns false, which drains the queue.
        while (loop.processUnconfinedEvent()) {
        }
        assertEquals((0 until 20).toList(), order)

        // Releasing an unconfined use does not shut the loop down; releasing a plain use brings
        // the count to zero and shuts it down exactly once.
        loop.incrementUseCount(unconfined = true)
        assertTrue(loop.isUnconfinedLoopActive())
        loop.decrementUseCount(unconfined = true)
        assertEquals(0, shutdowns)
        loop.incrementUseCount(unconfined = false)
        loop.decrementUseCount(unconfined = false)
        assertEquals(1, shutdowns)
    }

    @Test
    fun jobNodeDisposeReplacesSoleNodeOrLeavesList() {
        // When a JobNode is the job's only state, disposing it swaps the state back to
        // EMPTY_ACTIVE.
        val job = JobSupport()
        val node = object : JobNode<JobSupport>(job) {}
        job.state = node
        node.dispose()
        assertSame(EMPTY_ACTIVE, job.state)

        // Inside a NodeList, dispose unlinks the node and leaves the list as the state, so the
        // empty list's next points to itself.
        val list = NodeList()
        val listed = object : JobNode<JobSupport>(job) {}
        list.addLast(listed)
        job.state = list
        listed.dispose()
        assertSame(list, list.next)
    }
}
