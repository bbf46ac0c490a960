/*
 * Each invoke looks the navigator up again in the component's Koin scope, passing the qualifier
 * and parameter definition given at construction; null qualifier selects the unqualified
 * definition.
 */
package xyz.be.customer

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import xyz.be.core.AppNavigator

/** Resolves the [AppNavigator] from the Koin scope of the given component. */
class AppNavigatorInjector(
    private val callHandler: ComponentCallbacks,
    private val extras: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<AppNavigator> {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): AppNavigator {
        return callHandler.getKoinScope()
            .get(AppNavigator::class,extras,parameters)
    }

}
