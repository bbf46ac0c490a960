/*
 * Image tied to a delivery and an order, with integer type and source codes.
 */
package xyz.be.domain.entity

data class ImageObjectOrderEntity(
	val image: String?,
	val deliveryId: Int?,
	val orderId: Int?,
	val type: Int?,
	val source: Int?
)
