/*
 * Vehicle type ids configured for the delivery and PAD services.
 */
package xyz.be.data.remote.dto

data class VehicleTypeInfoDTO(
    val delivery: Int,
    val pad: Int
)
