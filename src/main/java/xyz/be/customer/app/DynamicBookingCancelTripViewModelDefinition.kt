/*
 * Creates DynamicBookingCancelTripViewModel from the Koin scope's general repository; if no
 * definition for that repository type is registered, scope.get() throws and no view model is
 * built.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.dynamic_booking_service.cancel_trip.viewmodel.DynamicBookingCancelTripViewModel

internal object DynamicBookingCancelTripViewModelDefinition : Function2<Scope, ParametersHolder, DynamicBookingCancelTripViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DynamicBookingCancelTripViewModel(
            generalRepository = scope.get(),
        )
}
