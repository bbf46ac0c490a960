/*
 * Fetches the IDeliveryTracking binding from the component's Koin scope on every call, so the
 * scope is resolved late and the qualifier and parameters pass through as given.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.tracking.IDeliveryTracking

internal class TrackingInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<IDeliveryTracking?> {
    override fun invoke(): IDeliveryTracking {
        return callbacks.getKoinScope().get(IDeliveryTracking::class, qualifier, parameters)
    }

}
