/*
 * Collects cancel reason steps so that each one clears cancel loading.
 */
package xyz.be.delivery.ui.placing

internal suspend fun PlaceOrderActivity.collectCancelReasons() {
    mViewModel.navigationEventFlow.collect(CancelReasonCollector(this))
}
