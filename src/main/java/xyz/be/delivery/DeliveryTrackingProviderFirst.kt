/*
 * Looks up IDeliveryTracking in the Koin scope of the given component callbacks, using the
 * optional qualifier and parameter definition. The lookup is repeated every time it is invoked,
 * and the result is returned untyped.
 */
package xyz.be.delivery

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import xyz.be.core.tracking.IDeliveryTracking
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class DeliveryTrackingProviderFirst(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        return callbacks.getKoinScope().get(IDeliveryTracking::class, qualifier, function)
    }
}
