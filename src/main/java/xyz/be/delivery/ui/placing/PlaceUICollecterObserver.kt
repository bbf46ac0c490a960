/*
 * Adapts a Kotlin function into a LiveData Observer that forwards every change to it. Equality
 * follows the wrapped function, so adapters around one function count as the same observer.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class PlaceUICollecterObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    // Adapters wrapping the same function are considered equal
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the delegate so the hash agrees with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) = function.invoke(value)
}
