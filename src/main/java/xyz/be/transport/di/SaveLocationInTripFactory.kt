/*
 * Builds a SaveLocationInTripUseCase for Koin by resolving the TransportRepository from the
 * calling scope. The parameters holder is never read, so values passed at injection time have no
 * effect.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.SaveLocationInTripUseCase

internal object SaveLocationInTripFactory : Function2<Scope, ParametersHolder, SaveLocationInTripUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SaveLocationInTripUseCase = SaveLocationInTripUseCase(
        transportRepository = scope.get<TransportRepository>(),
    )
}
