/*
 * Reacts to an enabled flag: true refreshes the promo, then clears the new-order pick-up flag;
 * false does nothing.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector

internal class EnabledCollector(
    private val viewModel: PadHomeViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            viewModel.refreshPromo()
            viewModel.createNewOrderRepository.updatePickUp(false)
        }
    }
}
