package app.threadcontext

/**
 * A named marker value, compared by identity.
 */
class ThreadMarker(private val name: String) {
    override fun toString(): String = name
}
