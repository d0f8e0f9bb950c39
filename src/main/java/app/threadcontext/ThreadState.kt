package app.threadcontext

import kotlin.coroutines.CoroutineContext

/**
 * The previous values of a context's ThreadContextElements, saved and read back in fold order.
 */
class ThreadState(val context: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any>(n)
    var index = 0
}
