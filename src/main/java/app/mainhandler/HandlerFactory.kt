/*
 * Builds Handler objects for a Looper, asynchronous when requested, and creates one main-looper
 * HandlerDispatcher when the file loads.
 */
package app.mainhandler

import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * Any throwable from building the handler or dispatcher is captured here, so loading never fails
 * and mainDispatcher is null instead.
 */
private val mainDispatcherResult = runCatching {
    HandlerDispatcher(createHandler(Looper.getMainLooper(), true), null, false)
}

internal val mainDispatcher = mainDispatcherResult.getOrNull()

internal fun createHandler(looper: Looper, async: Boolean): Handler =
    when {
        async -> when {
            // Handler.createAsync exists from API 28 and is reached here through reflection.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            else -> try {
                val ctor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                ctor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                Handler(looper)
            }
        }
        else -> Handler(looper)
    }
