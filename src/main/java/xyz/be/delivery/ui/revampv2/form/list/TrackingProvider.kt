/*
 * Looks up IDeliveryTracking in the given component's Koin scope on every call, using the optional
 * qualifier and parameters. The result is typed Any?, so callers must cast it.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.form.list

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.tracking.IDeliveryTracking

class TrackingProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersProvider: ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? = callbacks.getKoinScope().get(
        IDeliveryTracking::class,
        qualifier,
        parametersProvider
    )
}
