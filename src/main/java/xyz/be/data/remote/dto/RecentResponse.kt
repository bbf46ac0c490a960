/*
 * Wraps the optional list of recent orders.
 */
package xyz.be.data.remote.dto

data class RecentResponse(
    val orderDTOS: List<PadRecentOrder>?,
) {
    val orders: List<PadRecentOrder>? get() = orderDTOS
}
