/*
 * Produces a UserManager on demand by asking Koin, through the scope of the given component
 * callbacks, with an optional qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.fragment

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.user.UserManager

internal class UserManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> UserManager {
    override fun invoke(): UserManager {
        // Nothing is cached here, so each call resolves again.
        return callbacks.getKoinScope().get(UserManager::class, qualifier, parameters)
    }
}
