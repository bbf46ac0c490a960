/*
 * Carries a successful fare calculation's regions and fare tabs as non-null lists.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.model.FareTab

data class CalculateFareResult(
    val regions: List<Region>,
    val tabs: List<FareTab>,
) {
    /** The fare tabs shown above the vehicle list. */
    val fareInfo: List<FareTab> get() = tabs
}
