/*
 * Wraps a function as a LiveData Observer that hands each new value to that function.
 */
package xyz.be.delivery.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters around the same function compare equal, and hashCode matches. A fresh wrapper
     * can therefore stand for one registered earlier wherever observers are matched by equals.
     */
    override fun equals(other: Any?): Boolean =
        (other is Observer<*>) && (other is FunctionAdapter) && (functionDelegate == other.functionDelegate)

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: T) = function(value)
}
