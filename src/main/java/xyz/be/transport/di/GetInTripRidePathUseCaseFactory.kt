/*
 * Provides GetInTripRidePathUseCase to the domain module, wired to the TransportRepository.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetInTripRidePathUseCase

internal object GetInTripRidePathUseCaseFactory : Function2<Scope, ParametersHolder, GetInTripRidePathUseCase> {
    /**
     * Called on each lookup, so every holder gets a distinct use case and repository.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetInTripRidePathUseCase(scope.get<TransportRepository>())
}
