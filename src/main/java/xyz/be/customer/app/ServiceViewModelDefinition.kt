/*
 * Creates ServiceViewModel for Koin, resolving its one dependency, the general repository, from
 * the scope and ignoring injection parameters.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.newHome.fragment.ServiceViewModel

internal object ServiceViewModelDefinition : Function2<Scope, ParametersHolder, ServiceViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ServiceViewModel(
            generalRepository = scope.get(),
        )
}
