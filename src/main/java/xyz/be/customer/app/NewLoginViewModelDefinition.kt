/*
 * Koin definition for NewLoginViewModel, which, unlike LoginViewModel, takes a user manager in
 * place of the general repository; all three arguments are resolved from the scope by type.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.presentation.login.newlogin.NewLoginViewModel

internal object NewLoginViewModelDefinition : (Scope, ParametersHolder) -> NewLoginViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewLoginViewModel = NewLoginViewModel(
        userManager = scope.get(),
        beUserRepository = scope.get(),
        jsonConverter = scope.get(),
    )
}
