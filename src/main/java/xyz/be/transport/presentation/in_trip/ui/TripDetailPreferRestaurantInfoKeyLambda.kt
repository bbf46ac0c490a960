/*
 * A per-index lambda for a lazy list that always returns null for every item; the list lookup
 * still throws on an out-of-range index.
 */
package xyz.be.transport.presentation.in_trip.ui

import xyz.be.transport.presentation.in_trip.uistate.TripDetailPreferRestaurantInfo

class TripDetailPreferRestaurantInfoKeyLambda(
    private val restaurants: List<TripDetailPreferRestaurantInfo.Restaurant>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        restaurants[index]
        // No content type is set for the items
        return null
    }
}
