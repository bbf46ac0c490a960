@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_pick_up.activity

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.user.UserManager

/** Resolves the [UserManager] from this component's Koin scope. */
internal fun ComponentCallbacks.userManagerFactory(
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null,
): UserManager = getKoinScope().get(UserManager::class, qualifier, parameters)
