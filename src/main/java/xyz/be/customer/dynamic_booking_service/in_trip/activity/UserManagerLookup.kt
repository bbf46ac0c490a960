/*
 * Resolves a UserManager from the Koin scope of the given ComponentCallbacks on every invoke. The
 * optional qualifier and parameter supplier are passed through unchanged.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.dynamic_booking_service.in_trip.activity

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.user.UserManager

/* Inlined function `inject` */
class UserManagerLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> UserManager {

    override fun invoke(): UserManager {
        // Each call looks the instance up again, and nothing is cached in this object.
        return callbacks.getKoinScope().get(UserManager::class, qualifier, function)
    }
}
