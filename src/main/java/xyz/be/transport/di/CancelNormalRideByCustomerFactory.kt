/*
 * Builds a CancelNormalRideByCustomerUseCase over the TransportRepository from the Koin scope.
 * FindNewDriverViewModelFactory later resolves this use case type from the scope as the view
 * model's only dependency.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.CancelNormalRideByCustomerUseCase

internal object CancelNormalRideByCustomerFactory : Function2<Scope, ParametersHolder, CancelNormalRideByCustomerUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): CancelNormalRideByCustomerUseCase = CancelNormalRideByCustomerUseCase(
        transportRepository = scope.get<TransportRepository>(),
    )
}
