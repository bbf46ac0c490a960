/*
 * Wraps a single nullable status text for an order's tracking.
 */
package xyz.be.domain.entity

data class TrackingStatusOrderEntity(
    val text: String?,
)
