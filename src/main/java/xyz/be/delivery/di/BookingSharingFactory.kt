/*
 * Supplies Koin with a BookingSharing made by its no-argument constructor; it reads nothing from
 * the scope.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing

internal object BookingSharingFactory: Function2<Scope, ParametersHolder, BookingSharing> {
    override fun invoke(scope: Scope, it: ParametersHolder): BookingSharing {
        return BookingSharing()
    }
}
