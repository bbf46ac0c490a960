/*
 * Collects bottom sheet measurements, each defaulting to -1 until set; hasAllPositiveHeights is
 * true only once all four exceed zero.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class BottomSheetPeekHeightCalculator(
    val bottomBarHeight: Int = -1,
    val stickyHeaderHeight: Int = -1,
    val vehicleItemHeight: Int = -1,
    val vehicleItemCount: Int = -1,
) {
    fun hasAllPositiveHeights(): Boolean {
        return bottomBarHeight > 0 &&
                stickyHeaderHeight > 0 &&
                vehicleItemHeight > 0 &&
                vehicleItemCount > 0
    }
}
