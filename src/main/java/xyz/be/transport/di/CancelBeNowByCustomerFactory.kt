/*
 * Creates a CancelBeNowByCustomerUseCase from the TransportRepository resolved in the Koin scope.
 * The parameters holder is ignored, so every call produces an identically wired instance.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.CancelBeNowByCustomerUseCase

internal object CancelBeNowByCustomerFactory : Function2<Scope, ParametersHolder, CancelBeNowByCustomerUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): CancelBeNowByCustomerUseCase = CancelBeNowByCustomerUseCase(
        transportRepository = scope.get<TransportRepository>(),
    )
}
