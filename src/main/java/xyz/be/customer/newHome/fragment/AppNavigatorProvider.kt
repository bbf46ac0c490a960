/*
 * Returns an AppNavigator from Koin on each call, using the scope of the held component callbacks
 * plus the stored qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.fragment

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppNavigator

internal class AppNavigatorProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AppNavigator {
    override fun invoke(): AppNavigator {
        // The lookup happens at call time, not at construction.
        return callbacks.getKoinScope().get(AppNavigator::class, qualifier, parameters)
    }
}
