/*
 * Rating prompt details for an order, with every field nullable.
 */
package xyz.be.domain.entity

data class RatingOrderEntity(
    val backgroundColor: String?,
    val feedbackType: Int?,
    val iconUrl: String?,
    val message: String?,
    val title: String?
)
