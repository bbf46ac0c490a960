/*
 * Wraps a plain function as a LiveData Observer. Equality and hash follow the wrapped function, so
 * two wrappers around one function count as the same observer.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val functionDelegate: (T?) -> Unit): Observer<T> {
    override fun onChanged(t: T) = functionDelegate(t)

    override fun equals(other: Any?): Boolean {
        return if (other is FunctionObserver<*>) functionDelegate == other.functionDelegate else false
    }

    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }
}
