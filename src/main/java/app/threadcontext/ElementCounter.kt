/*
 * Fold step counting the ThreadContextElement entries of a coroutine context.
 */
package app.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ElementCounter : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        if (element !is ThreadContextElement<*>) return countOrElement
        // Starting from 0, no elements give 0, one gives that element, and two or more give their
        // count.
        val count = countOrElement as? Int ?: 1
        return when {
            count == 0 -> element
            else -> count + 1
        }
    }
}
