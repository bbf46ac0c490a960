/*
 * Resolves an AppLocationProvider from the Koin scope of the given callbacks each time it is
 * called, using the stored qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.fragment

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider

internal class AppLocationProviderGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AppLocationProvider {
    override fun invoke(): AppLocationProvider {
        // Koin throws here when no matching definition can be found.
        return callbacks.getKoinScope().get(AppLocationProvider::class, qualifier, parameters)
    }
}
