/*
 * Holds the inputs of a Koin lookup for the context supporter and performs it only when invoked,
 * keeping construction free of any container access.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.activity

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppContextSupporter

/** Lazily resolves [AppContextSupporter] from the Koin scope of [callbacks]. */
internal class InjectAppContextSupporter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AppContextSupporter {
    /**
     * Each invocation repeats the scope lookup; null parameters means no injection parameters are
     * passed.
     */
    override fun invoke(): AppContextSupporter =
        callbacks.getKoinScope().get<AppContextSupporter>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
