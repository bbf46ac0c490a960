/*
 * Behaves the same as DeliveryTrackingProviderFirst. On every invoke it resolves IDeliveryTracking
 * from the callbacks' Koin scope with the stored qualifier and parameter definition.
 */
package xyz.be.delivery

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import xyz.be.core.tracking.IDeliveryTracking
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class DeliveryTrackingProviderSecond(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        return callbacks.getKoinScope().get(IDeliveryTracking::class, qualifier, function)
    }
}
