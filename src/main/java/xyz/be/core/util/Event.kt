/*
 * The first getContentIfNotHandled call returns the content and every later call returns null;
 * peekContent always returns the content.
 */
package xyz.be.core.util

/**
 * Wraps content that should be handed out only once.
 */
open class Event<T>(
    private val content: Any?
) {
    private var handled = false

    fun getContentIfNotHandled(): Any? =
        if (handled) {
            null
        } else {
            handled = true
            content
        }


    fun peekContent(): Any? = content
}
