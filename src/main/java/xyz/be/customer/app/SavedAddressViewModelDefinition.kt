/*
 * Builds SavedAddressViewModel with the general repository and JSON converter, both fetched from
 * the Koin scope by the types the constructor declares.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.SavedAddressViewModel

internal object SavedAddressViewModelDefinition : Function2<Scope, ParametersHolder, SavedAddressViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SavedAddressViewModel(
            repository = scope.get(),
            jsonConverter = scope.get()
        )
}
