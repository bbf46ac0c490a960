/*
 * Fetches an IDeliveryTracking from the Koin scope of the given component only when invoked, so
 * the lookup waits until the value is first needed.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.tracking.IDeliveryTracking

internal class DeliveryTrackingInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IDeliveryTracking> {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): IDeliveryTracking {
        // Qualifier and parameters are passed as given; a null qualifier selects the unqualified
        // definition, and Koin throws when no matching definition exists.
        return callbacks.getKoinScope().get(
            IDeliveryTracking::class,
            this.qualifier,
            this.parameters
        )
    }
}
