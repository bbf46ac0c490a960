/*
 * Any change of this Boolean source triggers the shared refreshTooltip on the same mediator, and
 * the value is discarded.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MediatorLiveData

internal class ShowTooltipOnSharingButton(private val data: MediatorLiveData<Boolean>, private val viewModel: PlaceOrderViewModel) : (Boolean?) -> Unit {
    override operator fun invoke(v: Boolean?) {
        viewModel.refreshTooltip(data)
    }
}
