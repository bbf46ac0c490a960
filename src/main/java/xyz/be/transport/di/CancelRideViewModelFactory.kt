/*
 * Creates a CancelRideViewModel from the Koin scope with three use cases: one that fetches
 * cancellation reasons and two separate cancel paths, CancelNormalRideByCustomerUseCase and
 * CancelBeNowByCustomerUseCase.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.domain.usecase.CancelBeNowByCustomerUseCase
import xyz.be.transport.domain.usecase.CancelNormalRideByCustomerUseCase
import xyz.be.transport.domain.usecase.GetCancelRideReasonsUseCase
import xyz.be.transport.presentation.cancel_ride.viewmodel.CancelRideViewModel

/**
 * All three are resolved before the constructor runs, so a missing definition for any one of them
 * stops the view model from being created.
 */
internal val CancelRideViewModelFactory: Scope.(ParametersHolder) -> CancelRideViewModel = { parametersHolder ->
    CancelRideViewModel(
        getCancelRideReasonUseCase = get<GetCancelRideReasonsUseCase>(),
        cancelNormalRideByCustomerUseCase = get<CancelNormalRideByCustomerUseCase>(),
        cancelBeNowByCustomerUseCase = get<CancelBeNowByCustomerUseCase>(),
    )
}
