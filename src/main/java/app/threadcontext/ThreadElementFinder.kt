/*
 * Fold step that yields the first ThreadContextElement in a coroutine context, or null if there is
 * none.
 */
package app.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadElementFinder : Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
    override fun invoke(
        contextOrElement: ThreadContextElement<*>?, element: CoroutineContext.Element
    ): ThreadContextElement<*>? {
        // Once found, that element is carried unchanged through the rest of the fold.
        if (contextOrElement != null) return contextOrElement
        if (element is ThreadContextElement<*>) return element
        return null
    }
}
