/*
 * Provides GetInTripTipUseCase to Koin, built on the TransportRepository binding from dataModule.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetInTripTipUseCase

internal object GetInTripTipUseCaseFactory : Function2<Scope, ParametersHolder, GetInTripTipUseCase> {
    /**
     * Called for every injection of the use case, using the scope in which it was requested.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetInTripTipUseCase(scope.get<TransportRepository>())
}
