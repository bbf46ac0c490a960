/*
 * Acts as the factory definition that wires EditVehicleMaxSpeedUseCase to the TransportRepository.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.transport.domain.usecase.EditVehicleMaxSpeedUseCase

internal object EditVehicleMaxSpeedUseCaseFactory : Function2<Scope, ParametersHolder, EditVehicleMaxSpeedUseCase> {
    /**
     * Each call resolves a TransportRepository, which is itself a factory, so no repository
     * instance is shared between use cases.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = EditVehicleMaxSpeedUseCase(scope.get<TransportRepository>())
}
