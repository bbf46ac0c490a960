/*
 * Looks up an AppContextSupporter through the Koin scope of the calling Android component. The
 * qualifier and the lazily built parameters are passed straight through to that lookup.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.live_activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppContextSupporter

internal fun ComponentCallbacks.resolveContextSupporter(
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null,
): AppContextSupporter {
    val scope = getKoinScope()
    return scope.get(AppContextSupporter::class, qualifier, parameters)
}
