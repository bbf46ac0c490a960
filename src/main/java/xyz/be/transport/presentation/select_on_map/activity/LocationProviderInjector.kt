/*
 * A factory function that fetches an AppLocationProvider from the Koin scope of the given
 * component, passing along the optional qualifier and parameter supplier.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.select_on_map.activity

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider

class LocationProviderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> AppLocationProvider {
    /**
     * A null qualifier or parameter supplier makes Koin use the unqualified definition with no
     * parameters.
     */
    override fun invoke(): AppLocationProvider = callbacks.getKoinScope().get(
        clazz = AppLocationProvider::class,
        qualifier = qualifier,
        parameters = function,
    )
}
