/*
 * Creates a LocationGuideViewModel with the direction-guide and place-detail use cases from the
 * Koin scope. It takes the same two dependency types as the location-guide detail factory, so both
 * factories look up the same definitions.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.usecase.GetDirectionGuideUseCase
import xyz.be.transport.domain.usecase.GetPlaceDetailUseCase
import xyz.be.transport.presentation.location_guide.viewmodel.LocationGuideViewModel

internal val LocationGuideViewModelFactory: Scope.(ParametersHolder) -> LocationGuideViewModel = { parametersHolder ->
    LocationGuideViewModel(
        getDirectionGuideUseCase = get<GetDirectionGuideUseCase>(),
        getPlaceDetailUseCase = get<GetPlaceDetailUseCase>()
    )
}
