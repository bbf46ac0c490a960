/*
 * Constructs a SetConfigSaveInvoiceNextTripUseCase over the TransportRepository held in the Koin
 * scope. This is the same repository type the matching get factory for this setting receives, and
 * the injection parameters are ignored.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.SetConfigSaveInvoiceNextTripUseCase

internal object SetConfigSaveInvoiceNextTripFactory : Function2<Scope, ParametersHolder, SetConfigSaveInvoiceNextTripUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SetConfigSaveInvoiceNextTripUseCase = SetConfigSaveInvoiceNextTripUseCase(
        transportRepository = scope.get<TransportRepository>(),
    )
}
