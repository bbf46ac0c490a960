/*
 * Resolves an AppNavigator from the Koin scope of the held component callbacks each time it is
 * invoked, passing the optional qualifier and parameters through.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.dynamic_booking_service.fare.activity

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppNavigator

private class InjectAppNavigator(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    override fun invoke(): AppNavigator = callbacks.getKoinScope().get(AppNavigator::class, qualifier, parameters)
}
