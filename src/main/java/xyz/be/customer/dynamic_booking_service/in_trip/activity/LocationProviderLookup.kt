/*
 * Resolves an AppLocationProvider from the Koin scope of a ComponentCallbacks owner each time it
 * is invoked, so it can serve as a lazy initializer. The optional qualifier and parameter supplier
 * are passed through unchanged, and either may be null.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.dynamic_booking_service.in_trip.activity

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider

/* Inlined function `inject` */
class LocationProviderLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> AppLocationProvider {

    override fun invoke(): AppLocationProvider {
        // The scope is looked up again on every call, and no result is cached here.
        return callbacks.getKoinScope().get(
            AppLocationProvider::class,
            qualifier,
            function
        )
    }
}
