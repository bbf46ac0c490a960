/*
 * Supplies GetBannerByZoneIdUseCase to the domain module as a factory definition.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetBannerByZoneIdUseCase

internal object GetBannerByZoneIdUseCaseFactory : Function2<Scope, ParametersHolder, GetBannerByZoneIdUseCase> {
    /**
     * Each invocation resolves a new TransportRepository through the caller's scope and wraps it
     * in a new use case.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetBannerByZoneIdUseCase(scope.get<TransportRepository>())
}
