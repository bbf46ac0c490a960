@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.in_trip.activity

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider

/**
 * Gives any ComponentCallbacks a lazily resolved AppLocationProvider from its Koin scope, with an
 * optional qualifier and parameters.
 */
private fun ComponentCallbacks.injectAppLocationProvider(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
) = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
	// The lookup runs once, on first access, and SYNCHRONIZED makes concurrent first reads share
	// one resolved instance.
	getKoinScope().get<AppLocationProvider>(
        clazz = AppLocationProvider::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
