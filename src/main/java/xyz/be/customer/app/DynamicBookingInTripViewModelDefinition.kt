/*
 * Builds DynamicBookingInTripViewModel for Koin; the general repository is looked up on each
 * invoke, and each call constructs a new view model instance.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.dynamic_booking_service.in_trip.viewmodel.DynamicBookingInTripViewModel

internal object DynamicBookingInTripViewModelDefinition : Function2<Scope, ParametersHolder, DynamicBookingInTripViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DynamicBookingInTripViewModel(
            generalRepository = scope.get(),
        )
}
