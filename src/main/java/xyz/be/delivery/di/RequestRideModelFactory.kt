/*
 * Creates a RequestRideModel whose single dependency, BeGeneralRepository, is looked up by type
 * alone. If that type is unregistered, the lookup throws instead of yielding null.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.RequestRideModel
import xyz.be.repository.BeGeneralRepository

internal object RequestRideModelFactory : Function2<Scope, ParametersHolder, RequestRideModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): RequestRideModel {
        return RequestRideModel(
            scope.get(BeGeneralRepository::class, null, null),
        )
    }
}
