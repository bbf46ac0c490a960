/*
 * Starts every collector that keeps the add-stop-info screen in step with its models and views,
 * each in its own child coroutine.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun AddStopInfoFragment.observeAddStopInfo(model: AddStopInfoModel) {
    // coroutineScope suspends until every child ends, so this call returns only when all
    // collectors finish or the caller is cancelled, and a failure in one child cancels the rest
    // and is rethrown here.
    coroutineScope {
        launch { observeContactName() }
        launch { observeContactPhoneNumber() }
        launch { addStopImageRecyclerView.observeData() }
        launch { observeGiftCard() }
        launch { observeDelivery() }
        launch { observeModel(model) }
        launch { observeAction(model) }
        launch { observeAddPhotoClicked(model) }
        // The collectors run concurrently, so the order of these launch calls sets no order in
        // which updates are handled.
        launch {
            // Forwards every selected good type to the fragment's handler
            model.goodTypeItemSelected.collect { selected ->
                goodTypeHandler.onGoodTypeSelected(selected)
            }
        }
        launch { observeInstructionVisibility(model) }
        launch { observeInstruction(model) }
        launch { observeGoodTypes(model) }
        launch { observeNote(model) }
        launch { observeStopInfo(model) }
        launch { observeConfirmState(model) }
        launch { observePadBooking() }
        launch { observeLoading() }
    }
}
