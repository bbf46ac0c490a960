/*
 * Wraps a function as a LiveData Observer and passes each changed value to it. Through
 * FunctionAdapter, two wrappers around the same function compare equal.
 */
package xyz.be.customer.newHome.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class LifecycleObserverAdapter(private val function: (@JvmSuppressWildcards Any?) -> Unit) :
    Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*>
            && other is FunctionAdapter
            && getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * The hash uses the same delegate as equals, so wrappers that are equal also hash the same.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
