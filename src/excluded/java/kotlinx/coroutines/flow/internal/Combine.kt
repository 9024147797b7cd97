/*
 * Pairs the values of two flows in order, applying transform to each pair and emitting the result.
 * A producer coroutine collects the second flow into a channel. The first flow is collected under
 * an extra Job, and each of its values waits for exactly one value from that channel. When the
 * channel closes, that Job is cancelled with an abort owned by this flow, and the producer is
 * cancelled on every exit.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.getOrElse
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.internal.threadContextElements

internal fun <T1, T2, R> zipImpl(
    first: Flow<T1>,
    secondFlow: Flow<T2>,
    transform: suspend (T1, T2) -> R
): Flow<R> = unsafeFlow {
    coroutineScope {
        // The second flow runs in its own producer and is read one value per value of the first flow
        val second = produce<Any?> {
            secondFlow.collect { value -> send(value) }
        }
        // A separate Job cancels only the collection of the first flow, so the surrounding scope
        // and the producer keep running until the finally block.
        val collectJob = Job()
        (second as SendChannel<*>).invokeOnClose {
            // Once the second flow is done, collecting the first one stops
            collectJob.cancel(AbortFlowException(this@unsafeFlow))
        }
        try {
            val scopeContext = coroutineContext
            // Counted once, outside the loop, and reused for every switch back to the scope
            // context below.
            val cnt = threadContextElements(scopeContext)
            withContextUndispatched(coroutineContext + collectJob, Unit) {
                first.collect { value ->
                    withContextUndispatched(scopeContext, Unit, cnt) {
                        // A closed channel with no cause means the second flow simply ended, so an
                        // abort ends the zip like the shorter flow. A failure cause is rethrown
                        // instead.
                        val otherValue = second.receiveCatching().getOrElse {
                            throw it ?: AbortFlowException(this@unsafeFlow)
                        }
                        @Suppress("UNCHECKED_CAST")
                        emit(transform(value, otherValue as T2))
                    }
                }
            }
        } catch (e: AbortFlowException) {
            e.checkOwnership(owner = this@unsafeFlow)
        } finally {
            second.cancel()
        }
    }
}
