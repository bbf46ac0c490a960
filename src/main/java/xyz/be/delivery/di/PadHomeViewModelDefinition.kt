/*
 * Builds a PadHomeViewModel for Koin by resolving all eight of its constructor dependencies by
 * type from the scope passed to invoke. The object has the shape of Koin's definition block, which
 * takes a Scope and a ParametersHolder and returns the instance. That lets a module declaration
 * take it in place of an inline lambda.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.main.revamp.bottombar.PadTabManager
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import xyz.be.delivery.ui.revampv2.home.data.CreateNewOrderRepository
import xyz.be.delivery.ui.revampv2.home.data.PadHomeRepository
import xyz.be.repository.BeGeneralRepository

internal object PadHomeViewModelDefinition : Function2<Scope, ParametersHolder, PadHomeViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PadHomeViewModel {
        // Every lookup runs again on each invoke. Whether each request gets a fresh view model
        // depends on how the module registers this definition.
        return PadHomeViewModel(
            apiServiceRepository = scope.get<ApiServiceRepository>(),
            userRepository =       scope.get<UserRepository>(),
            deliverySharedPref =           scope.get<DeliverySharedPref>(),
            padHomeRepository =    scope.get<PadHomeRepository>(),
            savedAddressLabel =    scope.get<SavedAddressLabel>(),
            createNewOrderRepository = scope.get<CreateNewOrderRepository>(),
            padTabManager =           scope.get<PadTabManager>(),
            beGeneralRepository =  scope.get<BeGeneralRepository>(),
        )
    }
}
