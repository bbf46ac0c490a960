/*
 * Koin definition for HomeFlashSaleViewModel, whose only dependency, the general repository, is
 * resolved from the scope by its parameter type.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.newHome.viewmodel.HomeFlashSaleViewModel

internal object HomeFlashSaleViewModelDefinition: (Scope, ParametersHolder) -> HomeFlashSaleViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HomeFlashSaleViewModel = HomeFlashSaleViewModel(
        repository = scope.get(),
    )
}
