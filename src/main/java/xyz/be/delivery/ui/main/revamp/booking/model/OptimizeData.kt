/*
 * Non-null form of an optimized-route response, built by toOptimizeData with defaults for any
 * missing field, holding the route and its original and optimized fares.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import xyz.be.model.DeliveryRequest

data class OptimizeData(
    val route: List<DeliveryRequest>,
    val hasOptimize: Boolean,
    val optimizeAmount: Int,
    val originalFare: OptimizeFare,
    val optimizeFare: OptimizeFare,
    val popupBanner: String,
    val isShowBottomSheet: Boolean,
) {
    // The optimize button shows when the server found a better route.
    fun isOptimizeEnabled(): Boolean = hasOptimize
}
