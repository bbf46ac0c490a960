/*
 * Creates a LocationGuideDetailViewModel from the Koin scope by resolving GetDirectionGuideUseCase
 * and GetPlaceDetailUseCase by type. Each call runs both lookups again and builds a new view
 * model, with no state held between calls.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.usecase.GetDirectionGuideUseCase
import xyz.be.transport.domain.usecase.GetPlaceDetailUseCase
import xyz.be.transport.presentation.location_guide_detail.viewmodel.LocationGuideDetailViewModel

internal val LocationGuideDetailViewModelFactory: Scope.(ParametersHolder) -> LocationGuideDetailViewModel = { parametersHolder ->
    LocationGuideDetailViewModel(
        getDirectionGuideUseCase = get<GetDirectionGuideUseCase>(),
        getPlaceDetailUseCase = get<GetPlaceDetailUseCase>()
    )
}
