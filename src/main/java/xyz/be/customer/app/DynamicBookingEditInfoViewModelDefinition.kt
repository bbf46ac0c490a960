/*
 * Creates DynamicBookingEditInfoViewModel with only the general repository, resolved by type from
 * the Koin scope; any parameters passed at injection time are discarded.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.dynamic_booking_service.input_information.viewmodel.DynamicBookingEditInfoViewModel

internal object DynamicBookingEditInfoViewModelDefinition : Function2<Scope, ParametersHolder, DynamicBookingEditInfoViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DynamicBookingEditInfoViewModel(
            generalRepository = scope.get(),
        )
}
