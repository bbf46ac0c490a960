/*
 * Adapts a one-argument function into a LiveData Observer, passing each emitted value through
 * unchanged.
 */
package xyz.be.delivery.ui.selectonmap.activity

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class SelectOnMapSamObserver(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Adapters are equal when their wrapped functions are equal, so a new adapter around the same
     * function matches an existing observer; hashCode uses the same delegate.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
