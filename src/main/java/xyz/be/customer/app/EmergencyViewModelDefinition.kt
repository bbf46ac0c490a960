/*
 * Builds an EmergencyViewModel for Koin, resolving its user repository and JSON converter from the
 * scope; the parameters holder is never read.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.emergency.EmergencyViewModel

internal object EmergencyViewModelDefinition : Function2<Scope, ParametersHolder, EmergencyViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        EmergencyViewModel(
            userRepository = scope.get(),
            jsonConverter = scope.get()
        )
}
