/*
 * Koin factory that builds DynamicBookingInputInfoViewModel from three scope dependencies.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.dynamic_booking_service.input_information.viewmodel.DynamicBookingInputInfoViewModel

internal object DynamicBookingInputInfoViewModelDefinition : Function2<Scope, ParametersHolder, DynamicBookingInputInfoViewModel> {
    /**
     * Each scope.get() takes its type from the matching constructor parameter, so all three types
     * must be registered or resolution throws; caller parameters go unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DynamicBookingInputInfoViewModel(
            generalRepository = scope.get(),
            appLocationProvider = scope.get(),
            dynamicBookingStore = scope.get()
        )
}
