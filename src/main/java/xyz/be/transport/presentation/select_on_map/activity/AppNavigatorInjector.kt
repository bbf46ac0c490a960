/*
 * A factory function that fetches the AppNavigator from the Koin scope of the given component,
 * passing along the optional qualifier and parameter supplier.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.select_on_map.activity

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppNavigator

class AppNavigatorInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> AppNavigator {
    /**
     * Every call does a new scope lookup, so the scope's definition decides whether instances are
     * shared.
     */
    override fun invoke(): AppNavigator = callbacks.getKoinScope().get(
        clazz = AppNavigator::class,
        qualifier = qualifier,
        parameters = function,
    )
}
