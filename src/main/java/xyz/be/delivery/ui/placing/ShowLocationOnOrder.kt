/*
 * Publishes the view model's location-visibility flag into the mediator whenever the observed
 * order value changes, without reading that order.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MediatorLiveData
import xyz.be.model.remote.response.OrderHistoryObjectV2

internal class ShowLocationOnOrder(private val data: MediatorLiveData<Boolean>, private val viewModel: PlaceOrderViewModel) : (OrderHistoryObjectV2?) -> Unit {
    override operator fun invoke(v: OrderHistoryObjectV2?) {
        data.value = viewModel.shouldShowLocation(viewModel)
    }
}
