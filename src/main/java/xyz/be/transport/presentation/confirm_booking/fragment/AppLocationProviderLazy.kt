/*
 * Supplies an AppLocationProvider from the component's Koin scope each time it is invoked. It
 * hands the optional qualifier and parameter supplier to the lookup unchanged.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_booking.fragment

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider

class AppLocationProviderLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
): Function0<AppLocationProvider> {
    override fun invoke(): AppLocationProvider = callbacks.getKoinScope().get(AppLocationProvider::class, qualifier, function)
}
