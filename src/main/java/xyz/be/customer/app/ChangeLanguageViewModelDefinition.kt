/*
 * Resolves the BeUserRepository from the scope and hands it to a newly built
 * ChangeLanguageViewModel, as a Koin definition.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.ChangeLanguageViewModel
import xyz.be.repository.BeUserRepository

object ChangeLanguageViewModelDefinition : (Scope, ParametersHolder) -> ChangeLanguageViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ChangeLanguageViewModel {

        // This lookup fails at this point if no BeUserRepository is registered.
        val beUserRepository: BeUserRepository = scope.get()

        return ChangeLanguageViewModel(beUserRepository)
    }
}
