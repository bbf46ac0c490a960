/*
 * Collects the in-trip navigation state flow into a NavigationStateCollector, suspending the
 * caller.
 */
package xyz.be.delivery.ui.placing

suspend fun observeNavigationState(activity: PlaceOrderActivity) {
    activity.mViewModel.inTripState.collect(NavigationStateCollector(activity))
}
