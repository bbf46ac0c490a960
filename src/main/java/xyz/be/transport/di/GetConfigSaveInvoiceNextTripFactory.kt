/*
 * Supplies Koin with a GetConfigSaveInvoiceNextTripUseCase built on the TransportRepository
 * resolved from the scope. Each invoke constructs a new instance, and how widely it is shared
 * depends on how the definition is registered.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetConfigSaveInvoiceNextTripUseCase

internal object GetConfigSaveInvoiceNextTripFactory : Function2<Scope, ParametersHolder, GetConfigSaveInvoiceNextTripUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): GetConfigSaveInvoiceNextTripUseCase = GetConfigSaveInvoiceNextTripUseCase(
        transportRepository = scope.get<TransportRepository>(),
    )
}
