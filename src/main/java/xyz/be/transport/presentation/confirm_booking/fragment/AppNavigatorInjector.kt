/*
 * Fetches an AppNavigator from the component callbacks' Koin scope whenever it is invoked. The
 * lookup uses the stored optional qualifier and parameter supplier.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_booking.fragment

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppNavigator

class AppNavigatorInjector(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: Function0<ParametersHolder>?
) : Function0<AppNavigator?> {
    override fun invoke(): AppNavigator? {
        return callbacks.getKoinScope().get(AppNavigator::class, qualifier, function)
    }
}
