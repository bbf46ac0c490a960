/*
 * Assembles a PlaceOrderViewModel from nine collaborators. Eight of them come from the scope by
 * type, including the view models made by CreateOrderStatusViewModelFactory and
 * MapFocusModelFactory, so those need definitions in reach of this scope.
 */
package xyz.be.delivery.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.manage.CreateOrderStatusViewModel
import xyz.be.delivery.ui.placing.MapFocusModel
import xyz.be.delivery.ui.placing.PlaceOrderViewModel
import xyz.be.delivery.util.RingHelper
import xyz.be.repository.BeGeneralRepository

internal object PlaceOrderViewModelFactory : Function2<Scope, ParametersHolder, PlaceOrderViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): PlaceOrderViewModel {
        // Arguments are positional and must follow the constructor order. RingHelper is not
        // resolved: a new one is built on every call, wrapping the scope's Context, so Context
        // must be registered too.
        return PlaceOrderViewModel(
            scope.get(SavedAddressLabel::class, null, null),
            scope.get(ApiServiceRepository::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(DeliverySharedPref::class, null, null),
            scope.get(DeliveryTracking::class, null, null),
            RingHelper(scope.get(Context::class, null, null)),
            scope.get(CreateOrderStatusViewModel::class, null, null),
            scope.get(MapFocusModel::class, null, null),
            scope.get(BeGeneralRepository::class, null, null),
        )
    }
}
