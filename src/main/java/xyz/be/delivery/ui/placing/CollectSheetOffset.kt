/*
 * Collects the view model's sheet offset flow through a SheetOffsetCollector.
 */
package xyz.be.delivery.ui.placing

internal suspend fun PlaceOrderActivity.collectSheetOffset() {
    mViewModel.offsetStateFlow.collect(SheetOffsetCollector(this))
}
