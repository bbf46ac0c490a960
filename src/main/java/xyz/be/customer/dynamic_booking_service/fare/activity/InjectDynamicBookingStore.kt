/*
 * Looks up a DynamicBookingStore in the Koin scope of the given callbacks whenever invoked.
 * Qualifier and parameters may be null and go to the lookup as they are. Whether calls share one
 * instance depends on the Koin definition.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.dynamic_booking_service.fare.activity

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.customer.dynamic_booking_service.DynamicBookingStore

private class InjectDynamicBookingStore(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    override fun invoke(): DynamicBookingStore = callbacks.getKoinScope().get(DynamicBookingStore::class, qualifier, parameters)
}
