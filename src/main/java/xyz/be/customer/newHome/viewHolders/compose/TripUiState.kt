/*
 * Holds suggested drop-offs, each a name and address, and whether a trip is running.
 */
package xyz.be.customer.newHome.viewHolders.compose

data class TripUiState(
    val suggestDropOffs: List<DropOff> = emptyList(),
    val isInTrip: Boolean = false,
) {
    data class DropOff(
        val name: String,
        val address: String
    )
}
