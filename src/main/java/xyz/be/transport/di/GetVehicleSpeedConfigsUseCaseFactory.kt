/*
 * Creates GetVehicleSpeedConfigsUseCase for the domain module, taking the repository from the
 * scope.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.GetVehicleSpeedConfigsUseCase

internal object GetVehicleSpeedConfigsUseCaseFactory : Function2<Scope, ParametersHolder, GetVehicleSpeedConfigsUseCase> {
    /**
     * A new use case is built on every call, because its registration is a factory rather than a
     * single.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetVehicleSpeedConfigsUseCase(scope.get<TransportRepository>())
}
