/*
 * Creates a FindNewDriverViewModel whose only dependency is the CancelNormalRideByCustomerUseCase
 * that CancelNormalRideByCustomerFactory produces, resolved through the Koin scope. The parameters
 * holder is ignored.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.usecase.CancelNormalRideByCustomerUseCase
import xyz.be.transport.presentation.in_trip.viewmodel.FindNewDriverViewModel

internal object FindNewDriverViewModelFactory : Function2<Scope, ParametersHolder, FindNewDriverViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): FindNewDriverViewModel = FindNewDriverViewModel(
        cancelNormalRideByCustomerUseCase = scope.get<CancelNormalRideByCustomerUseCase>(),
    )
}
