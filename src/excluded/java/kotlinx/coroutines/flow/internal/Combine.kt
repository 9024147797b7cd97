package e.b.i4.a1

import e.b.Job
import e.b.coroutineScope
import e.b.g4.SendChannel
import e.b.g4.getOrElse
import e.b.g4.produce
import e.b.i4.Flow
import e.b.j4.threadContextElements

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
        val collectJob = Job()
        (second as SendChannel<*>).invokeOnClose {
            // Once the second flow is done, collecting the first one stops
            collectJob.cancel(AbortFlowException(this@unsafeFlow))
        }
        try {
            val scopeContext = coroutineContext
            val cnt = threadContextElements(scopeContext)
            withContextUndispatched(coroutineContext + collectJob, Unit) {
                first.collect { value ->
                    withContextUndispatched(scopeContext, Unit, cnt) {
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
