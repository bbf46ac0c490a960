/*
 * Looks up an AppLocationProvider in the Koin scope of the given component each time it is
 * invoked. The optional qualifier and parameter supplier pass through unchanged.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.delivery.ui.revampv2.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider

internal class LocationProviderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<AppLocationProvider?> {
    override fun invoke(): AppLocationProvider {
        return callbacks.getKoinScope().get(AppLocationProvider::class, qualifier, parameters)
    }

}
