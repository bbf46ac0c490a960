/*
 * Builds a SellerClubBookingViewModel for Koin from six dependencies, each resolved by type from
 * the calling scope. It matches Koin's definition signature of a Scope and a ParametersHolder in
 * and the instance out.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.revampv2.home.SellerClubBookingViewModel
import xyz.be.delivery.ui.revampv2.home.data.CreateNewOrderRepository
import xyz.be.delivery.ui.revampv2.home.data.PadHomeRepository

internal object SellerClubBookingViewModelDefinition :
    Function2<Scope, ParametersHolder, SellerClubBookingViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SellerClubBookingViewModel {
        // Arguments are passed by name, so reordering the constructor's parameters does not break
        // this call. A new constructor parameter without a default still needs its own scope.get
        // here.
        return SellerClubBookingViewModel(
            apiServiceRepository = scope.get<ApiServiceRepository>(),
            userRepository = scope.get<UserRepository>(),
            deliverySharedPref = scope.get<DeliverySharedPref>(),
            padHomeRepository = scope.get<PadHomeRepository>(),
            savedAddressLabel = scope.get<SavedAddressLabel>(),
            createNewOrderRepository = scope.get<CreateNewOrderRepository>(),
        )
    }
}
