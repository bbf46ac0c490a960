/*
 * Collects Int values from a flow and passes each one, in emission order, to onTierSelected,
 * keeping no state itself.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import kotlinx.coroutines.flow.FlowCollector

// Forwards each emitted list index to the view model.
internal class TierIndexCollector(
    private val viewModel: ShopClubViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.onTierSelected(value)
    }
}
