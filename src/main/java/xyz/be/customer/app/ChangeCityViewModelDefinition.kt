/*
 * Produces ChangeCityViewModel for Koin; its general repository comes from scope.get(), which
 * picks the definition matching the constructor's parameter type.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.newHome.activity.ChangeCityViewModel

internal object ChangeCityViewModelDefinition : Function2<Scope, ParametersHolder, ChangeCityViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ChangeCityViewModel(
            generalRepository = scope.get(),
        )
}
