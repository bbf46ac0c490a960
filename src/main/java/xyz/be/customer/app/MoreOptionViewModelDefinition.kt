/*
 * Resolves the BeGeneralRepository from the scope and returns a new MoreOptionViewModel wrapping
 * it on each call, as a Koin definition.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.MoreOptionViewModel
import xyz.be.repository.BeGeneralRepository

object MoreOptionViewModelDefinition : (Scope, ParametersHolder) -> MoreOptionViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): MoreOptionViewModel {

        val beGeneralRepository: BeGeneralRepository = scope.get()
        return MoreOptionViewModel(beGeneralRepository)
    }
}
