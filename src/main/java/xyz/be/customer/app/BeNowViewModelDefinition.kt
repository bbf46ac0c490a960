/*
 * Looks up the BeNowRepository in the given scope and wraps it in a new BeNowViewModel on every
 * call, as a Koin definition.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.home.fragments.BeNowViewModel
import xyz.be.repository.BeNowRepository

object BeNowViewModelDefinition : (Scope, ParametersHolder) -> BeNowViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): BeNowViewModel {

        val repository: BeNowRepository = scope.get()

        return BeNowViewModel(repository)
    }
}
