/*
 * Carries one order image link with its delivery, order, type and source numbers, all nullable.
 */
package xyz.be.data.remote.dto

data class ImageObjectOrderDTO(
    val image: String?,
    val deliveryId: Int?,
    val orderId: Int?,
    val type: Int?,
    val source: Int?
)
