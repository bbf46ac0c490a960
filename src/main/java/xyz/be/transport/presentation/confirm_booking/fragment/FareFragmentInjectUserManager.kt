/*
 * Looks up a UserManager in the Koin scope of the given component each time it is invoked. The
 * optional qualifier and parameter supplier are passed through unchanged.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_booking.fragment

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.user.UserManager

class FareFragmentInjectUserManager(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<UserManager> {
    override fun invoke(): UserManager {
        // Whether repeated calls return one instance or new ones depends on how UserManager is
        // defined in that scope.
        return callbacks.getKoinScope().get(UserManager::class, qualifier, parameters)
    }
}
