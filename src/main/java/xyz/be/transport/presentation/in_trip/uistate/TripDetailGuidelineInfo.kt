/*
 * The direction-guide line shown before pick-up: the label, the pick-up place's name after it, and
 * the place id that tracking reports.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailGuidelineInfo(
    val firstText: String,
    val secondText: String,
    val id: String
)
