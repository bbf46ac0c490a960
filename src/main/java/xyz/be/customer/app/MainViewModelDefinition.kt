/*
 * Koin definition for MainViewModel, in which the general repository, the user repository and the
 * JSON converter are each resolved from the scope by the constructor's declared parameter types.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.newHome.activity.MainViewModel

internal object MainViewModelDefinition : (Scope, ParametersHolder) -> MainViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MainViewModel = MainViewModel(
        beGeneralRepository = scope.get(),
        userRepository = scope.get(),
        jsonConverter = scope.get(),
    )
}
