/*
 * Holds an integer rating and a list of untyped rating data.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripRatingResult(
    val ratingValue: Int,
    val ratingData: List<*>,
)
