/*
 * Carries a single nullable status text for an order's tracking.
 */
package xyz.be.data.remote.dto

data class TrackingStatusOrderDTO(
    val text: String?,
)
