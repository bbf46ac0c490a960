/*
 * Creates a GetTripDirectionUseCase for Koin, wiring in the MapRepository found in the given
 * scope. Any parameters supplied at injection time are not read.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.MapRepository
import xyz.be.transport.domain.usecase.GetTripDirectionUseCase

internal object GetTripDirectionFactory : Function2<Scope, ParametersHolder, GetTripDirectionUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): GetTripDirectionUseCase = GetTripDirectionUseCase(
        mapRepository = scope.get<MapRepository>(),
    )
}
