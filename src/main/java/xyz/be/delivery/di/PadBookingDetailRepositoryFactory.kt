/*
 * Supplies the booking-detail variant of PadBookingRepository by building
 * PadBookingDetailRepositoryImpl with the same two dependencies the other booking factories use.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.addstopinfo.data.PadBookingDetailRepositoryImpl
import xyz.be.delivery.ui.main.store.PadBookingRepository

internal object PadBookingDetailRepositoryFactory :
    Function2<Scope, ParametersHolder, PadBookingRepository> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): PadBookingRepository = PadBookingDetailRepositoryImpl(
        userRepository = scope.get(),
        addressLabel = scope.get(),
    )
}
