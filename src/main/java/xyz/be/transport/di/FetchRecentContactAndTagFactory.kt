/*
 * Supplies Koin with a FetchRecentContactAndTagUseCase built on the TransportRepository from the
 * scope. Nothing is taken from the parameters holder, so callers cannot vary its construction.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.FetchRecentContactAndTagUseCase

internal object FetchRecentContactAndTagFactory : Function2<Scope, ParametersHolder, FetchRecentContactAndTagUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): FetchRecentContactAndTagUseCase = FetchRecentContactAndTagUseCase(
        transportRepository = scope.get<TransportRepository>(),
    )
}
