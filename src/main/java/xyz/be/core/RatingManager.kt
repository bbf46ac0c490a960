/*
 * Single-method contract whose parameters mirror RatingInfo's three fields in order.
 */
package xyz.be.core

interface RatingManager {
    fun submitRating(engagementId: String?, ratingValue: Int?, isPostTripRating: Boolean)
}
