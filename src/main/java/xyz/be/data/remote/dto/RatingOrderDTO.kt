/*
 * Holds the colour, icon, text and feedback type for a rating prompt.
 */
package xyz.be.data.remote.dto

data class RatingOrderDTO(
    val backgroundColor: String?,
    val feedbackType: Int?,
    val iconUrl: String?,
    val message: String?,
    val title: String?
)
