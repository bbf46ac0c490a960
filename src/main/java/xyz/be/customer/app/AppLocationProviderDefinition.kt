/*
 * Koin definition that exposes BeAppLocationManager as the AppLocationProvider, returning whatever
 * its getInstance gives back instead of constructing a manager here.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.platform.location.BeAppLocationManager

internal object AppLocationProviderDefinition : (Scope, ParametersHolder) -> AppLocationProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppLocationProvider = BeAppLocationManager.getLocationProvider()
}
