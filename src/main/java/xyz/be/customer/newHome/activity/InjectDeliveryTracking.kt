/*
 * Turns a Koin lookup of the delivery tracking interface into a function value that resolves from
 * the component's scope only at call time.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.activity

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.tracking.IDeliveryTracking

/** Lazily resolves [IDeliveryTracking] from the Koin scope of [callbacks]. */
internal class InjectDeliveryTracking(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> IDeliveryTracking {
    /**
     * The interface type is the lookup key, so a definition must be bound to it under the given
     * qualifier.
     */
    override fun invoke(): IDeliveryTracking =
        callbacks.getKoinScope().get<IDeliveryTracking>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
