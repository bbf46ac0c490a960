/*
 * Function object that passes a stop index, draft order and re-order source type unchanged, in
 * that order, to PadHomeViewModel.onSavedDraftOrder.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.event.ReOrderSourceType
import xyz.be.delivery.ui.revampv2.home.ui.model.DraftOrder

private class SavedDraftOrderReference(
    private val viewModel: PadHomeViewModel
) : (Int, DraftOrder, ReOrderSourceType) -> Unit {
    override fun invoke(
        stopIndex: Int,
        draftOrder: DraftOrder,
        sourceType: ReOrderSourceType
    ) {
        viewModel.onSavedDraftOrder(stopIndex, draftOrder, sourceType)
    }
}
