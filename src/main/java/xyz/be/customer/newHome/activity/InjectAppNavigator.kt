/*
 * Packages a deferred Koin lookup of the navigator as a function value, resolved from the
 * component's scope at call time.
 */
@file:OptIn(KoinInternalApi::class)

package xyz.be.customer.newHome.activity

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppNavigator

/** Lazily resolves [AppNavigator] from the Koin scope of [callbacks]. */
internal class InjectAppNavigator(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AppNavigator {
    /**
     * Nothing is cached here, so every call queries the scope again; Koin throws if no matching
     * definition exists.
     */
    override fun invoke(): AppNavigator =
        callbacks.getKoinScope().get<AppNavigator>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
