/*
 * Wraps one nullable list of OrderHistoryObjectV2 entries, compared and printed by value as a data
 * class.
 */
package xyz.be.model.remote.response

data class OrderHistoryResponseV2(
    val orderHistories: List<OrderHistoryObjectV2>?,
)
