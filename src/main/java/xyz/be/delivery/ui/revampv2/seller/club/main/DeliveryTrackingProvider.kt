/*
 * Fetches IDeliveryTracking from the component's Koin scope each time it is invoked, with the
 * optional qualifier and parameters. Whether repeated calls share one instance depends on the Koin
 * definition.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.seller.club.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.tracking.IDeliveryTracking

class DeliveryTrackingProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IDeliveryTracking {

    override fun invoke(): IDeliveryTracking =
        callbacks.getKoinScope()
            .get(IDeliveryTracking::class, qualifier, parameters)
}
