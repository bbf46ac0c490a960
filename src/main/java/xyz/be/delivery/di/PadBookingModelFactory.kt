/*
 * Assembles a PadBookingModel from ten dependencies found in the Koin scope.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import xyz.be.delivery.ui.main.PadBookingModel

internal object PadBookingModelFactory : Function2<Scope, ParametersHolder, PadBookingModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PadBookingModel {
        // Only the fifth argument is qualified, by PadBookingRepositoryImpl. The other nine are
        // matched by their declared parameter types.
        return PadBookingModel(scope.get(),scope.get(),scope.get(),scope.get(), scope.get(qualifier = qualifier("PadBookingRepositoryImpl")),scope.get(),scope.get(),scope.get(),scope.get(),scope.get())
    }
}
