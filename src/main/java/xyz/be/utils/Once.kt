/*
 * Wraps a value that is handed out a single time, for one-shot LiveData events: take returns the
 * value on the first call and null afterwards, while peekContent always returns it.
 */
package xyz.be.utils

open class Once<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun take(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun consume(): T? = take()

    fun getContentIfNotHandled(): T? = take()

    fun peekContent(): T = content
}
