/*
 * Supplies GetUnpaidTripsUseCase instances to Koin, built from TransportRepository.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetUnpaidTripsUseCase

internal object GetUnpaidTripsUseCaseFactory : Function2<Scope, ParametersHolder, GetUnpaidTripsUseCase> {
    /**
     * Invoked per injection, and it needs the data module loaded so that the repository resolves.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetUnpaidTripsUseCase(scope.get<TransportRepository>())
}
