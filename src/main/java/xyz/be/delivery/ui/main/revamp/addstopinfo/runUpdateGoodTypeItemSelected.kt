/*
 * Applies a goods-type choice to one receiver. It emits the choice as a navigation event and
 * stores it on the request. For weight choices it also checks bulkiness again and updates the
 * receiver in receiverState when bulkiness changes.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.GoodTypeItem
import xyz.be.model.delivery.SubmitKey

internal suspend fun AddStopInfoModel.runUpdateGoodTypeItemSelected(
    item: GoodTypeItem,
    submitKey: SubmitKey,
    request: DeliveryRequest,
) {
    val selectedItem = GoodTypeItemSelected(item, submitKey)
    navigationEvents.emit(selectedItem)
    // A high_value category returns here, so the weight logic never runs for it. If the item is
    // not selected, the other-goods input is shown instead of storing the choice.
    if (submitKey == SubmitKey.CATEGORY && item.key == "high_value") {
        if (!item.selected) onShowGoodsTypeOtherInput(request) else updateCurrentGoodTypeItemFor(
            request,
            selectedItem
        ).also {
            receiverState.updateRequestById(
                request.id,
                ""
            )
        }
        return
    }
    updateCurrentGoodTypeItemFor(request, selectedItem)
    if (submitKey != SubmitKey.WEIGHT) return

    // A null flag counts as not bulky.
    val before = request.isBulkyPackage == true
    val keepBulkyFee = request.keepBulkyFee
    val nowBulky = selectedItem.isBulkyItem()
    // Example: if the request was bulky with no kept fee and the new weight is not bulky, both
    // flags are cleared. If the fee was kept, the request stays unchanged.
    when {
        !nowBulky && (before && !keepBulkyFee) -> {
            emitBulkyResultFor(showed = false)
            receiverState.replaceReceiverById(request) {
                it.copy(isBulkyPackage = false, keepBulkyFee = false)
            }
        }
        nowBulky && !before -> {
            emitBulkyResultFor(showed = true)
            resetBulkyToggleFor()
            receiverState.replaceReceiverById(request, MarkBulkyPackage)
        }
    }
}
