@file:OptIn(KoinInternalApi::class)

package xyz.be.transport.presentation.confirm_pick_up.activity

import org.koin.core.annotation.KoinInternalApi

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider

/** Resolves the [AppLocationProvider] from this component's Koin scope. */
internal fun ComponentCallbacks.locationProviderFactory(
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null,
): AppLocationProvider = getKoinScope().get(AppLocationProvider::class, qualifier, parameters)
