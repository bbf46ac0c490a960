/*
 * Koin definition that supplies a newly constructed BeAppNavigator, taking nothing from the scope,
 * whenever an AppNavigator is resolved.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.AppNavigator
import xyz.be.customer.platform.BeAppNavigator

internal object AppNavigatorDefinition : (Scope, ParametersHolder) -> AppNavigator {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppNavigator = BeAppNavigator()
}
