/*
 * Each invocation looks up an AppLocationProvider in the Koin scope of the supplied component
 * callbacks. The optional qualifier and parameters supplier are forwarded to that lookup as given.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_booking.fragment

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider

class AppLocationProviderInjector(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: Function0<ParametersHolder>?
) : Function0<AppLocationProvider?> {
    override fun invoke(): AppLocationProvider? {
        return callbacks.getKoinScope().get(AppLocationProvider::class, qualifier, function)
    }
}
