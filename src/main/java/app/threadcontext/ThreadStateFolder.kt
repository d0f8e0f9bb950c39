/*
 * Fold step over a ThreadState that saves (kind 1) or restores (kind 0) each
 * ThreadContextElement's thread value, with acc.index as a cursor into acc.values shared across
 * the pass.
 */
package app.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class ThreadStateFolder(private val kind: Int) :
    Function2<ThreadState, CoroutineContext.Element, ThreadState> {
    override fun invoke(acc: ThreadState, el: CoroutineContext.Element): ThreadState {
        when (kind) {
            // Restore reads values in the same element order the save pass wrote them, so both
            // must fold the same context.
            0 -> if (el is ThreadContextElement<*>) {
                (el as ThreadContextElement<Any?>).restoreThreadContext(acc.context, acc.values[acc.index++])
            }
            1 -> if (el is ThreadContextElement<*>) {
                val state = el.updateThreadContext(acc.context)
                acc.values[acc.index++] = state
            }
            else -> throw NullPointerException()
        }
        return acc
    }

    companion object {
        val restorer = ThreadStateFolder(0)
        val saver = ThreadStateFolder(1)
    }
}
