/*
 * Koin definition for LoginViewModel, built from the general repository, the user repository and
 * the JSON converter, each resolved from the scope by its constructor parameter type.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.presentation.login.LoginViewModel

internal object LoginViewModelDefinition : (Scope, ParametersHolder) -> LoginViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginViewModel = LoginViewModel(
        generalRepository = scope.get(),
        userRepository = scope.get(),
        jsonConverter = scope.get(),
    )
}
