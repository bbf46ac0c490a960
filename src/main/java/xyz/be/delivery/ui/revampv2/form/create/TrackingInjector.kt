/*
 * Looks up the IDeliveryTracking binding from the Koin scope of the given component each time it
 * is invoked.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.form.create

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import xyz.be.core.tracking.IDeliveryTracking

class TrackingInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IDeliveryTracking> {

    override fun invoke(): IDeliveryTracking {
        // The qualifier and parameters pass through unchanged, so a null qualifier selects the
        // unqualified definition.
        return callbacks.getKoinScope().get(
            IDeliveryTracking::class,
            qualifier, parameters
        )
    }
}
