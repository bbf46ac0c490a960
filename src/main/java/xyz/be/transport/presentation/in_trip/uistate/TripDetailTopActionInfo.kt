/*
 * Holds one top action's enabled flag, title and integer icon reference.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailTopActionInfo(
    val isEnable : Boolean,
    val title: String,
    val iconRes: Int
) {
    val enabled: Boolean get() = isEnable
}
