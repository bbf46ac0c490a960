/*
 * Carries rating section state: a visibility flag plus title and description texts.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailRatingInfo(
    val isShowRating: Boolean,
    val ratingTitle: String,
    val ratingDescription: String
)
