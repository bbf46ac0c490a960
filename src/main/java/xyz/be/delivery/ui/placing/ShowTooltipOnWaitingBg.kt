/*
 * Funnels a second Boolean source into the same refreshTooltip call, so every source produces one
 * combined tooltip result.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.MediatorLiveData

internal class ShowTooltipOnWaitingBg(private val data: MediatorLiveData<Boolean>, private val viewModel: PlaceOrderViewModel) : (Boolean?) -> Unit {
    override operator fun invoke(v: Boolean?) {
        viewModel.refreshTooltip(data)
    }
}
