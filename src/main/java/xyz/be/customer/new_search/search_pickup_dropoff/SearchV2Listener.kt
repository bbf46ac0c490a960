/*
 * Adds onRideRequestSelected, which SearchV2Factory calls once a ride request is complete.
 */
package xyz.be.customer.new_search.search_pickup_dropoff

import xyz.be.core.data.models.RideRequest
import xyz.be.customer.new_search.fill_location.FillLocationV2Listener

interface SearchV2Listener : FillLocationV2Listener {

    fun onRideRequestSelected(rideRequest: RideRequest)
}
