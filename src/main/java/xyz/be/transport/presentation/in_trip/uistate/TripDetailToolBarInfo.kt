/*
 * Holds separate collapsed and expanded toolbar alphas plus the expanded-state title.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailToolBarInfo(
    val toolBarCollapsedAlpha : Float,
    val toolBarExpandedAlpha: Float,
    val toolBarExpandedTitle: String
)
