/*
 * Produces a CancelDeliveryViewModel from ApiServiceRepository and BeGeneralRepository, each
 * fetched from the scope by type with no qualifier. They are passed in the order the constructor
 * expects.
 */
package xyz.be.delivery.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.delivery.ui.cancel.CancelDeliveryViewModel
import xyz.be.repository.BeGeneralRepository

internal object CancelDeliveryViewModelFactory : Function2<Scope, ParametersHolder, CancelDeliveryViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): CancelDeliveryViewModel {
        return CancelDeliveryViewModel(
            scope.get(ApiServiceRepository::class, null, null),
            scope.get(BeGeneralRepository::class, null, null),
        )
    }
}
