/*
 * Assembles a FareViewModel from twelve dependencies pulled out of the Koin scope: the
 * BeGeneralRepository plus use cases for unpaid trips, accepting or rejecting BeNow, tooltip
 * timing and counts, the save-invoice setting, nearby drivers, fare directions and marker banners.
 * The view model is the only part that combines them; this factory just resolves and hands them
 * over. The parameters holder is ignored.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.domain.usecase.AcceptBeNowUseCase
import xyz.be.transport.domain.usecase.GetConfigSaveInvoiceNextTripUseCase
import xyz.be.transport.domain.usecase.GetFareVehicleDirectionsUseCase
import xyz.be.transport.domain.usecase.GetLastTimeToolTipVehicleDisplayUseCase
import xyz.be.transport.domain.usecase.GetMarkerBannersUseCase
import xyz.be.transport.domain.usecase.GetNearByDriversUseCase
import xyz.be.transport.domain.usecase.GetToolTipVehicleDisplayCountUseCase
import xyz.be.transport.domain.usecase.GetUnpaidTripsUseCase
import xyz.be.transport.domain.usecase.IncreaseToolTipVehicleDisplayCountUseCase
import xyz.be.transport.domain.usecase.RejectBeNowUseCase
import xyz.be.transport.domain.usecase.SaveLastTimeToolTipVehicleDisplayUseCase
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel

internal object FareViewModelFactory : Function2<Scope, ParametersHolder, FareViewModel> {
    /**
     * Kotlin evaluates these named arguments in the order written, so the gets run top to bottom.
     * The first dependency with no definition in the scope throws, and no FareViewModel is
     * created. GetConfigSaveInvoiceNextTripUseCase is the same type
     * GetConfigSaveInvoiceNextTripFactory builds, so changing that use case's constructor affects
     * this view model too.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): FareViewModel = FareViewModel(
        generalRepository = scope.get<BeGeneralRepository>(),
        getUnpaidTripsUseCase = scope.get<GetUnpaidTripsUseCase>(),
        acceptBeNowUseCase = scope.get<AcceptBeNowUseCase>(),
        rejectBeNowUseCase = scope.get<RejectBeNowUseCase>(),
        getLastTimeToolTipVehicleDisplayUseCase = scope.get<GetLastTimeToolTipVehicleDisplayUseCase>(),
        saveLastTimeToolTipVehicleDisplayUseCase = scope.get<SaveLastTimeToolTipVehicleDisplayUseCase>(),
        getToolTipVehicleDisplayCountUseCase = scope.get<GetToolTipVehicleDisplayCountUseCase>(),
        increaseToolTipVehicleDisplayCountUseCase = scope.get<IncreaseToolTipVehicleDisplayCountUseCase>(),
        getConfigSaveInvoiceNextTripUseCase = scope.get<GetConfigSaveInvoiceNextTripUseCase>(),
        getNearByDriversUseCase = scope.get<GetNearByDriversUseCase>(),
        getFareVehicleDirectionsUseCase = scope.get<GetFareVehicleDirectionsUseCase>(),
        getMarkerBannersUseCase = scope.get<GetMarkerBannersUseCase>(),
    )
}
