/*
 * Lazy supplier of IDeliveryTracking that resolves it from the given component's Koin scope, using
 * the optional qualifier and parameter factory it holds.
 */
package xyz.be.delivery.ui.placing

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import xyz.be.core.tracking.IDeliveryTracking
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class DeliveryTrackingInjector2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<IDeliveryTracking> {

    override fun invoke(): IDeliveryTracking {
        // Resolution happens on each invoke; no instance is cached inside this class.
        return callbacks.getKoinScope().get(IDeliveryTracking::class, qualifier, function)
    }
}
