/*
 * Creates a GetCancelRideReasonsUseCase from the TransportRepository resolved in the Koin scope.
 * Resolution fails when invoke runs if no TransportRepository definition is reachable from that
 * scope.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetCancelRideReasonsUseCase

internal object GetCancelRideReasonsFactory : Function2<Scope, ParametersHolder, GetCancelRideReasonsUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): GetCancelRideReasonsUseCase = GetCancelRideReasonsUseCase(
        transportRepository = scope.get<TransportRepository>(),
    )
}
