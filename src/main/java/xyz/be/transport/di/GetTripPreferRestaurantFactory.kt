/*
 * Builds a GetTripPreferRestaurantUseCase, whose type is imported from the domain entity package
 * rather than the usecase package, over the TransportRepository in the Koin scope. The parameters
 * go unused.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.entity.GetTripPreferRestaurantUseCase
import xyz.be.transport.domain.repository.TransportRepository

internal object GetTripPreferRestaurantFactory : Function2<Scope, ParametersHolder, GetTripPreferRestaurantUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): GetTripPreferRestaurantUseCase = GetTripPreferRestaurantUseCase(
        transportRepository = scope.get<TransportRepository>(),
    )
}
