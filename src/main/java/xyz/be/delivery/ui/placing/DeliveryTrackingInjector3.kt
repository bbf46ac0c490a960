/*
 * Deferred IDeliveryTracking lookup against the Koin scope of the given component, forwarding the
 * optional qualifier and parameter factory unchanged.
 */
package xyz.be.delivery.ui.placing

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.core.tracking.IDeliveryTracking
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class DeliveryTrackingInjector3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<IDeliveryTracking> {

    override fun invoke(): IDeliveryTracking {
        // Every invoke performs a fresh scope lookup; this class keeps no reference to the result.
        return callbacks.getKoinScope().get(IDeliveryTracking::class, qualifier, function)
    }
}
