/*
 * A callback for a restaurant pick that forwards the restaurant and its shifted position to the
 * activity's forwardRestaurantClick.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.transport.presentation.in_trip.uistate.TripDetailPreferRestaurantInfo

internal class RestaurantSelectedAction(private val activity: InTripActivity) : (TripDetailPreferRestaurantInfo.Restaurant, Int) -> Unit {

    /**
     * For example, an index of 0 reaches forwardRestaurantClick as 1.
     */
    override fun invoke(restaurant: TripDetailPreferRestaurantInfo.Restaurant, index: Int) {
        // Position is passed on 1-based
        InTripActivity.forwardRestaurantClick(activity, restaurant, index + 1)
    }

}
