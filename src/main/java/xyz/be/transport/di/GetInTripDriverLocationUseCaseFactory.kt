/*
 * Acts as the factory definition for GetInTripDriverLocationUseCase, built on the
 * TransportRepository binding.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetInTripDriverLocationUseCase

internal object GetInTripDriverLocationUseCaseFactory : Function2<Scope, ParametersHolder, GetInTripDriverLocationUseCase> {
    /**
     * Each call resolves a new TransportRepository through the scope and passes it to a new use
     * case.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetInTripDriverLocationUseCase(scope.get<TransportRepository>())
}
