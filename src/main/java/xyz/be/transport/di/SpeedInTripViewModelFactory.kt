/*
 * Creates the speed view model for the in-trip screen from the Koin scope. It gets one use case
 * that reads vehicle speed configs and one that edits the vehicle's maximum speed, both resolved
 * on every call.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.usecase.EditVehicleMaxSpeedUseCase
import xyz.be.transport.domain.usecase.GetVehicleSpeedConfigsUseCase
import xyz.be.transport.presentation.in_trip.viewmodel.SpeedInTripViewModel

internal val SpeedInTripViewModelFactory: Scope.(ParametersHolder) -> SpeedInTripViewModel = { parametersHolder ->
    SpeedInTripViewModel(
        getVehicleSpeedConfigsUseCase = get<GetVehicleSpeedConfigsUseCase>(),
        editVehicleMaxSpeedUseCase = get<EditVehicleMaxSpeedUseCase>(),
    )
}
