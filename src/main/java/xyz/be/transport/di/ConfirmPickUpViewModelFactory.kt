/*
 * Creates a ConfirmPickUpViewModel whose only dependency, the geocode use case, is resolved from
 * the enclosing Koin scope each time the factory runs.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.usecase.GetGeocodeUseCase
import xyz.be.transport.presentation.confirm_pick_up.viewmodel.ConfirmPickUpViewModel

internal val ConfirmPickUpViewModelFactory: Scope.(ParametersHolder) -> ConfirmPickUpViewModel = { parametersHolder ->
    ConfirmPickUpViewModel(
        geocodeUseCase = get<GetGeocodeUseCase>()
    )
}
