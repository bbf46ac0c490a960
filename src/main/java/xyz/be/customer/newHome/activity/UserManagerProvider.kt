/*
 * Resolves a UserManager from the Koin scope of the given component each time it is invoked. The
 * stored qualifier and parameter supplier are passed through as they are, and either may be null,
 * so every call does a fresh lookup.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.activity

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.user.UserManager

class UserManagerProvider(callbacks: ComponentCallbacks, qualifier: Qualifier?, function: (() -> ParametersHolder)?) : () -> UserManager {

    private val callbacks: ComponentCallbacks = callbacks
    private val qualifier: Qualifier? = qualifier
    private val function: (() -> ParametersHolder)? = function

    override fun invoke(): UserManager {
        return callbacks.getKoinScope().get(UserManager::class, qualifier, function)
    }
}
