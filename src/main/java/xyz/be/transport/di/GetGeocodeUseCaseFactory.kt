/*
 * Builds a GetGeocodeUseCase for the domain module's factory registration, using the requesting
 * scope.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.MapRepository
import xyz.be.transport.domain.usecase.GetGeocodeUseCase

internal object GetGeocodeUseCaseFactory : Function2<Scope, ParametersHolder, GetGeocodeUseCase> {
    /**
     * This runs on each injection and needs MapRepository bound, as dataModule does.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetGeocodeUseCase(scope.get<MapRepository>())
}
