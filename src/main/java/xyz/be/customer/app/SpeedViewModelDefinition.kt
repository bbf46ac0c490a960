/*
 * Builds a SpeedViewModel for Koin around the BeGeneralRepository resolved from the scope it is
 * invoked with.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.speed.SpeedViewModel
import xyz.be.repository.BeGeneralRepository

object SpeedViewModelDefinition : (Scope, ParametersHolder) -> SpeedViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): SpeedViewModel {

        val repository: BeGeneralRepository = scope.get()
        return SpeedViewModel(repository)
    }
}
