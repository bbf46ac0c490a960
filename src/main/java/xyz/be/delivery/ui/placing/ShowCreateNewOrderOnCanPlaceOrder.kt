/*
 * Holds the same new-order check as the Boolean-triggered variant, but runs when the observed
 * CanPlaceOrderResponse changes.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MediatorLiveData
import xyz.be.core.util.intOrZero
import xyz.be.model.remote.response.orderactive.CanPlaceOrderResponse

internal class ShowCreateNewOrderOnCanPlaceOrder(private val data: MediatorLiveData<Boolean>, private val viewModel: PlaceOrderViewModel) : (CanPlaceOrderResponse?) -> Unit {
    override operator fun invoke(v: CanPlaceOrderResponse?) = updateCanCreateNewOrder(v)
    private fun updateCanCreateNewOrder(unused: Any?) {
        // The passed response is not read; canPlaceOrder is read again from the view model, and
        // any error code of zero or less still allows creation.
        data.value = viewModel.showMenuLive.value == true
                && viewModel.deliveryPrefs.multiOrderLimit > 0
                && viewModel.mCreateOrderModel.canPlaceOrderData.isInitialized()
                && viewModel.mCreateOrderModel.canPlaceOrderData.value?.errorCode.intOrZero() <= 0
    }
}
