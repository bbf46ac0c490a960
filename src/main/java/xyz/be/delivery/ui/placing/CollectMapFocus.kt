/*
 * Collects map focus locations through a MapFocusCollector bound to this activity.
 */
package xyz.be.delivery.ui.placing

internal suspend fun PlaceOrderActivity.collectMapFocus() {
    mViewModel.mMapFocusModel.getSharedFocusLocation().collect(MapFocusCollector(this))
}
