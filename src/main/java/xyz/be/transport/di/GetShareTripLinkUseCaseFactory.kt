/*
 * Creates GetShareTripLinkUseCase for Koin, drawing the TransportRepository from the requesting
 * scope.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetShareTripLinkUseCase

internal object GetShareTripLinkUseCaseFactory : Function2<Scope, ParametersHolder, GetShareTripLinkUseCase> {
    /**
     * Because the registration is a factory, repeated injections never share a use case instance.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetShareTripLinkUseCase(scope.get<TransportRepository>())
}
