/*
 * Koin factory returning a new MaintenanceViewModel wired to the scope's general repository;
 * nothing from the parameters holder reaches the view model.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.newHome.activity.MaintenanceViewModel

internal object MaintenanceViewModelDefinition : Function2<Scope, ParametersHolder, MaintenanceViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        MaintenanceViewModel(
            beGeneralRepository = scope.get(),
        )
}
