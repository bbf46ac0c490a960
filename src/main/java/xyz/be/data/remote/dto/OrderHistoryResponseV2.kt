/*
 * Wraps a nullable order history list whose element type is unchecked.
 */
package xyz.be.data.remote.dto

data class OrderHistoryResponseV2(
    val orderHistories: List<OrderHistoryObject>?
)
