/*
 * Builds GetInTripPromoteSubscriptionUseCase when Koin asks for it, passing the
 * TransportRepository.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetInTripPromoteSubscriptionUseCase

internal object GetInTripPromoteSubscriptionUseCaseFactory : Function2<Scope, ParametersHolder, GetInTripPromoteSubscriptionUseCase> {
    /**
     * The result type is inferred from the constructor call and must match the Function2 return
     * type declared above.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetInTripPromoteSubscriptionUseCase(scope.get<TransportRepository>())
}
