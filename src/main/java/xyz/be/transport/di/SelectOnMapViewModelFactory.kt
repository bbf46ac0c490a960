/*
 * Builds a SelectOnMapViewModel whose only dependency, a GetGeocodeUseCase, is resolved from the
 * Koin scope. A definition for that use case must therefore be reachable there, or creation fails.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.usecase.GetGeocodeUseCase
import xyz.be.transport.presentation.select_on_map.viewmodel.SelectOnMapViewModel

internal object SelectOnMapViewModelFactory : Function2<Scope, ParametersHolder, SelectOnMapViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SelectOnMapViewModel = SelectOnMapViewModel(
        geocodeUseCase = scope.get<GetGeocodeUseCase>(),
    )
}
