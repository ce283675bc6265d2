/*
 * Runs work in a scope built on a SupervisorJob plus a CoroutineExceptionHandler, so an uncaught
 * failure in a launched coroutine goes to onError and leaves its siblings running. ioScope builds
 * such a scope on Dispatchers.IO, and withUI runs a block on the main thread and returns its
 * result.
 */
package team.opay.offline.acquirer.base.http.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * A scope whose failing coroutines go to onError instead of crashing; close() cancels the rest.
 */
class SafeCoroutineScope(context: CoroutineContext, onError: (Throwable) -> Unit) : CoroutineScope {

    override val coroutineContext: CoroutineContext =
        SupervisorJob() + context + CoroutineExceptionHandler { _, throwable -> onError(throwable) }

    fun close() {
        // Cancelling the SupervisorJob stops every child, and any coroutine launched in the scope
        // afterwards starts out cancelled.
        coroutineContext.cancel()
    }
}

fun ioScope(onError: (Throwable) -> Unit) = SafeCoroutineScope(Dispatchers.IO, onError)

suspend fun <T> withUI(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
