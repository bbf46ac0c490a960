/*
 * Acts as a function that fetches a UserManager from the component's Koin scope each time it is
 * invoked, passing along the optional qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.in_trip.activity

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.user.UserManager

/**
 * Lazy provider for [UserManager], resolved from the Koin scope of the
 * given component.
 */
internal class UserManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> UserManager {
    /**
     * No result is cached here, and Koin throws if no matching definition exists.
     */
    override fun invoke(): UserManager = callbacks.getKoinScope().get(
        clazz = UserManager::class,
        qualifier = qualifier,
        parameters = parameters,
    )
}
