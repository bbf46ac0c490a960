/*
 * Defers a Koin lookup of the location provider until the function object is invoked.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.activity

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.location.AppLocationProvider

/** Lazily resolves [AppLocationProvider] from the Koin scope of [callbacks]. */
internal class InjectAppLocationProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AppLocationProvider {
    /**
     * Resolves anew on each call, without caching; a null qualifier picks the unqualified
     * definition, and an unregistered type makes Koin throw.
     */
    override fun invoke(): AppLocationProvider =
        callbacks.getKoinScope().get<AppLocationProvider>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
