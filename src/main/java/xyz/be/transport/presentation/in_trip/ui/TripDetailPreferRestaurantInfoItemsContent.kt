/*
 * Draws the restaurant at a given lazy-list index, and on its tap reports both that restaurant and
 * its index to onClick.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.transport.presentation.in_trip.uistate.TripDetailPreferRestaurantInfo

class TripDetailPreferRestaurantInfoItemsContent(
    private val restaurants: List<TripDetailPreferRestaurantInfo.Restaurant>,
    private val onClick: (TripDetailPreferRestaurantInfo.Restaurant, Int) -> Unit
) {

    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // Throws when index is not below restaurants.size, so callers must pass a valid position.
        val restaurant = restaurants[index]
        RestaurantByTripDestinationItem(restaurant) { onClick(restaurant, index) }
    }
}
