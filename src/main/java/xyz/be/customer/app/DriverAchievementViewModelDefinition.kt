/*
 * Builds a DriverAchievementViewModel for Koin around the BeGeneralRepository resolved from the
 * calling scope.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.newHome.activity.DriverAchievementViewModel
import xyz.be.repository.BeGeneralRepository

object DriverAchievementViewModelDefinition : (Scope, ParametersHolder) -> DriverAchievementViewModel {

    override fun invoke(scope: Scope, parameter: ParametersHolder): DriverAchievementViewModel {

        // The explicit type here is what tells scope.get() which definition to fetch.
        val repository: BeGeneralRepository = scope.get()
        return DriverAchievementViewModel(repository)
    }
}
