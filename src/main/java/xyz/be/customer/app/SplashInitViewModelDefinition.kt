/*
 * Koin definition for SplashInitViewModel that constructs it with the user manager looked up from
 * the scope by type.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.SplashInitViewModel

internal object SplashInitViewModelDefinition : (Scope, ParametersHolder) -> SplashInitViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SplashInitViewModel = SplashInitViewModel(
        userManager = scope.get(),
    )
}
