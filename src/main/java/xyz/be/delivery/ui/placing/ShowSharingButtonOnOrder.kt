/*
 * Refreshes the sharing-button flag whenever the observed order changes, computing it from view
 * model state rather than from the order passed in.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MediatorLiveData
import xyz.be.model.remote.response.OrderHistoryObjectV2

internal class ShowSharingButtonOnOrder(private val data: MediatorLiveData<Boolean>, private val viewModel: PlaceOrderViewModel) : (OrderHistoryObjectV2?) -> Unit {
    override operator fun invoke(v: OrderHistoryObjectV2?) {
        data.value = viewModel.shouldShowSharingButton()
    }
}
