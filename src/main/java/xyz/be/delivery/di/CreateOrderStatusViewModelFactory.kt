/*
 * Builds a CreateOrderStatusViewModel from ApiServiceRepository and DeliverySharedPref resolved
 * out of the scope. PlaceOrderViewModelFactory also asks the scope for this type, so its
 * definition serves both lookups.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.manage.CreateOrderStatusViewModel

internal object CreateOrderStatusViewModelFactory : Function2<Scope, ParametersHolder, CreateOrderStatusViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): CreateOrderStatusViewModel {
        return CreateOrderStatusViewModel(
            scope.get(ApiServiceRepository::class, null, null),
            scope.get(DeliverySharedPref::class, null, null),
        )
    }
}
