/*
 * Looks up IDeliveryTracking in the component's Koin scope with the optional qualifier and
 * parameters.
 */
package xyz.be.core.ui.chat.presetmessage

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.tracking.IDeliveryTracking

@OptIn(KoinInternalApi::class)
internal class DeliveryTrackingInjector(
    private val callbacks:  ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters:  (() -> ParametersHolder)?
) : Function0<IDeliveryTracking> {
    /**
     * Each invoke does a fresh lookup; nothing is cached here.
     */
    override fun invoke(): IDeliveryTracking = callbacks.getKoinScope().get(IDeliveryTracking::class, qualifier, parameters)
}
