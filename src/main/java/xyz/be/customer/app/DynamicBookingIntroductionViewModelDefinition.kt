/*
 * Koin definition for DynamicBookingIntroductionViewModel, written as a Function2 over scope and
 * parameters, the same shape as a Koin definition lambda; only the general repository is injected.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.dynamic_booking_service.introduction.viewmodel.DynamicBookingIntroductionViewModel

internal object DynamicBookingIntroductionViewModelDefinition : Function2<Scope, ParametersHolder, DynamicBookingIntroductionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DynamicBookingIntroductionViewModel(
            generalRepository = scope.get(),
        )
}
