/*
 * Lazy supplier of IDeliveryTracking that resolves it from the Koin scope of the given component,
 * passing through an optional qualifier and parameter factory.
 */
package xyz.be.delivery.ui.placing

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.core.tracking.IDeliveryTracking
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class DeliveryTrackingInjector1(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<IDeliveryTracking> {

    override fun invoke(): IDeliveryTracking {
        // The lookup runs on every invoke, not at construction, so the scope is read at call time.
        return callbacks.getKoinScope().get(IDeliveryTracking::class, qualifier, function)
    }
}
