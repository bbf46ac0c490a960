/*
 * Recomputes whether a new order may be created each time an observed Boolean source changes, and
 * writes the result into the shared mediator; the incoming value is ignored.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MediatorLiveData
import xyz.be.core.util.intOrZero

internal class ShowCreateNewOrderOnShowMenu(private val data: MediatorLiveData<Boolean>, private val viewModel: PlaceOrderViewModel) : (Boolean?) -> Unit {
    override operator fun invoke(v: Boolean?) = updateCanCreateNewOrder(v)
    private fun updateCanCreateNewOrder(unused: Any?) {
        // All four checks must pass, and && stops at the first false; an uninitialised
        // canPlaceOrder gives false.
        data.value = viewModel.showMenuLive.value == true
                && viewModel.deliveryPrefs.multiOrderLimit > 0
                && viewModel.mCreateOrderModel.canPlaceOrderData.isInitialized()
                && (viewModel.mCreateOrderModel.canPlaceOrderData.value?.errorCode.intOrZero() <= 0)
    }
}
