/*
 * Lets a plain Kotlin function act as a LiveData Observer by forwarding each onChanged value to
 * it.
 */
package xyz.be.customer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Wraps a function as a LiveData observer; equality follows the wrapped function. */
internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit): Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(it: Any?) {
        function.invoke(it)
    }

    /**
     * Only another Observer that is also a FunctionAdapter can match; hashCode uses the same
     * delegate, so equal adapters hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                this.getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
