/*
 * Serves as Koin's definition for GetTransportContractUseCase and depends only on
 * TransportRepository.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetTransportContractUseCase

internal object GetTransportContractUseCaseFactory : Function2<Scope, ParametersHolder, GetTransportContractUseCase> {
    /**
     * Runs once per request and throws if TransportRepository is not bound in any loaded module.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetTransportContractUseCase(scope.get<TransportRepository>())
}
