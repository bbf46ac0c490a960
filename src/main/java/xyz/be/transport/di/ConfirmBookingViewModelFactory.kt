/*
 * Creates a ConfirmBookingViewModel with no constructor arguments, so nothing is resolved from the
 * scope.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel

internal object ConfirmBookingViewModelFactory : Function2<Scope, ParametersHolder, ConfirmBookingViewModel> {
    /**
     * Both arguments are unused; they exist only to satisfy the Function2 shape Koin expects.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ConfirmBookingViewModel = ConfirmBookingViewModel()
}
