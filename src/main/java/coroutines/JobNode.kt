package coroutines

internal abstract class JobNode<out J : Job>(
    @JvmField val job: J
) : LinkedListNode(), DisposableHandle, Incomplete {

    override fun dispose() {
        val job = job as JobSupport
        // The CAS fails if the state changed concurrently. The state is then read again and the
        // decision is made afresh.
        while (true) {
            val state = job.state
            if (state !is JobNode<*>) {
                // The job keeps a node list: unlink this node from it
                if (state is Incomplete && state.list != null) remove()
                return
            }
            // Another single node is the state, so this node is not attached and there is nothing
            // to undo.
            if (state !== this) return
            // This node is the job's only state: replace it with the empty active state
            if (JobSupport.stateUpdater.compareAndSet(job, state, EMPTY_ACTIVE)) return
        }
    }

    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null

}
