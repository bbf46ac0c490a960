/*
 * Koin definition for HomeViewModel that fills all ten constructor parameters from the scope, each
 * looked up by its declared type. Because every lookup runs inside this one call, a missing
 * registration for any of them makes the whole view model fail to resolve.
 */
package xyz.be.customer.app

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.customer.newHome.HomeViewModel

internal object HomeViewModelDefinition : (Scope, ParametersHolder) -> HomeViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HomeViewModel = HomeViewModel(
        beUserRepository = scope.get(),
        beGeneralRepository = scope.get(),
        beNowRepository = scope.get(),
        userRepository = scope.get(),
        getBeOneEntryPointDataUseCase = scope.get(),
        fetchHomeSubscriptionDataUseCase = scope.get(),
        getDirectionGuideUseCase = scope.get(),
        jsonConverter = scope.get(),
        backgroundStore = scope.get(),
        clientInfoFactory = scope.get(),
    )
}
