/*
 * Resolves IDeliveryTracking from the given component's Koin scope with the optional qualifier and
 * parameters; every invoke performs a fresh lookup, not one at construction time.
 */
package xyz.be.delivery.ui.addnote

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.tracking.IDeliveryTracking
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class DeliveryTrackingInjector(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<IDeliveryTracking> {
    override fun invoke(): IDeliveryTracking {
        return callbacks.getKoinScope().get(IDeliveryTracking::class, qualifier, function)
    }
}
