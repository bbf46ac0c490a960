/*
 * Carries an optional estimated distance as a Double and original delivery charges as an Int.
 */
package xyz.be.data.remote.dto

data class FareDetails(
    val estimatedDistance: Double?,
    val originalDeliveryCharges: Int?,
)
