/*
 * Redraws the order sheet's toolbar and map actions for the sheet's current slide offset, so a new
 * peek height shows with the views in step with the sheet.
 */
package xyz.be.delivery.ui.placing

class OrderSheetController(private val activity: PlaceOrderActivity) {
    fun refresh() = activity.updateSlideViews(activity.mViewModel.offsetStateFlow.value)
}
