/*
 * Builds a CancelDeliveryViewModelV2 for Koin from three dependencies resolved by type from the
 * calling scope.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.delivery.ui.cancel.CancelDeliveryViewModelV2
import xyz.be.repository.BeGeneralRepository

internal object CancelDeliveryViewModelV2Definition : Function2<Scope, ParametersHolder, CancelDeliveryViewModelV2> {
    override fun invoke(scope: Scope, params: ParametersHolder): CancelDeliveryViewModelV2 {
        // Each scope.get throws if Koin has no definition for that type. Both repositories and the
        // tracking object must therefore be declared in a loaded module before this runs.
        return CancelDeliveryViewModelV2(
            apiRepository = scope.get<ApiServiceRepository>(),
            generalRepository =  scope.get<BeGeneralRepository>(),
            deliveryTracking =     scope.get<DeliveryTracking>()
        )
    }
}
