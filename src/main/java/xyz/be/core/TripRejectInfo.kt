/*
 * Payload of a driver-rejection event: the title and message to show the customer.
 */
package xyz.be.core

data class TripRejectInfo(
    val title: String?,
    val message: String?,
)
