/*
 * Resolves an AppNavigator from the Koin scope of the given ComponentCallbacks on every invoke.
 * The optional qualifier and parameter supplier are passed through unchanged.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.dynamic_booking_service.in_trip.activity

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppNavigator

/* Inlined function `inject` */
class AppNavigatorLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> AppNavigator {

    override fun invoke(): AppNavigator {
        // The scope is looked up when this is called, not when the lookup is constructed.
        return callbacks.getKoinScope().get(AppNavigator::class, qualifier, function)
    }
}
