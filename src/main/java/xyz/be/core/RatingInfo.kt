/*
 * Rating fields where engagementId and ratingValue are nullable, but isPostTripRating is always
 * set.
 */
package xyz.be.core

data class RatingInfo(
    val engagementId: String?,
    val ratingValue: Int?,
    val isPostTripRating: Boolean
)
