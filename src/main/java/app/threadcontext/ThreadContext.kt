/*
 * Saves and restores thread-local values for the ThreadContextElement entries of a coroutine
 * context through fold passes. The value updateThreadContext returns must go back to
 * restoreThreadContext with the same context.
 */
package app.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal val ZERO_MARKER = ThreadMarker("ZERO")

/*
 * Fold operations used by updateThreadContext and restoreThreadContext.
 * */
private val countFolder = ElementCounter
private val findFolder = ThreadElementFinder
private val saveFolder = ThreadStateFolder.saver
private val restoreFolder = ThreadStateFolder.restorer

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {

    if (oldState === ZERO_MARKER) return
    if (oldState is ThreadState) {
        // Resetting the cursor lets restoreFolder read the values in the order saveFolder stored
        // them.
        oldState.index = 0
        context.fold(oldState, restoreFolder)
    } else {
        val element = context.fold(null, findFolder) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

internal fun updateThreadContext(context: CoroutineContext, old: Any?): Any? {
    val oldState = when {
        old != null -> old
        else -> {
            context.fold(0, countFolder)
        }
    }

    // No elements give ZERO_MARKER, several give a filled ThreadState, and one gives that
    // element's own saved value.
    return when {
        oldState === 0 -> ZERO_MARKER
        oldState is Int -> context.fold(
            ThreadState(context, oldState), saveFolder
        )
        else -> (oldState as ThreadContextElement<*>).updateThreadContext(context)
    }
}
