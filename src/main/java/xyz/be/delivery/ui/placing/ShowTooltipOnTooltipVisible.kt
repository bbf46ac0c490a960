/*
 * Another Boolean source that triggers refreshTooltip with this mediator and view model, ignoring
 * the value it receives.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MediatorLiveData

internal class ShowTooltipOnTooltipVisible(private val data: MediatorLiveData<Boolean>, private val viewModel: PlaceOrderViewModel) : (Boolean?) -> Unit {
    override operator fun invoke(v: Boolean?) {
        viewModel.refreshTooltip(data)
    }
}
