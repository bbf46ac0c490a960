/*
 * Serves as the Koin definition for GetPlaceDetailUseCase, passed by reference into the domain
 * module's factory.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.MapRepository
import xyz.be.transport.domain.usecase.GetPlaceDetailUseCase

internal object GetPlaceDetailUseCaseFactory : Function2<Scope, ParametersHolder, GetPlaceDetailUseCase> {
    /**
     * Runs once per request and resolves MapRepository from the caller's scope.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetPlaceDetailUseCase(scope.get<MapRepository>())
}
