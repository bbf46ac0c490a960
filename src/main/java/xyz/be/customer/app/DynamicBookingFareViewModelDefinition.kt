/*
 * Koin factory for DynamicBookingFareViewModel: invoke ignores its parameters and passes the
 * scope's general repository, found by the constructor's declared type, as the only argument.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.dynamic_booking_service.fare.viewmodel.DynamicBookingFareViewModel

internal object DynamicBookingFareViewModelDefinition : Function2<Scope, ParametersHolder, DynamicBookingFareViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DynamicBookingFareViewModel(
            repository = scope.get(),
        )
}
