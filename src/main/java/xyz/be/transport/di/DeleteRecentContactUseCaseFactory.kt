/*
 * Supplies DeleteRecentContactUseCase instances to Koin, wiring each one to the
 * TransportRepository binding.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.DeleteRecentContactUseCase

internal object DeleteRecentContactUseCaseFactory : Function2<Scope, ParametersHolder, DeleteRecentContactUseCase> {
    /**
     * Koin throws if TransportRepository cannot be resolved, so this fails at injection rather
     * than at startup.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = DeleteRecentContactUseCase(scope.get<TransportRepository>())
}
