/*
 * Koin definition for booking optimisation that exposes PadBookingOptimize through the
 * BookingOptimize type, with one dependency taken from the scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.BookingOptimize
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.PadBookingOptimize

internal object BookingOptimizeFactory : Function2<Scope, ParametersHolder, BookingOptimize> {

    override fun invoke(scope: Scope, params: ParametersHolder): BookingOptimize =
        PadBookingOptimize(
            beGeneralService = scope.get(),
        )
}
