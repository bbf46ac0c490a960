/*
 * Search screen contract: location filling plus address updates, ending in a ride request.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.core.data.models.RideRequest

interface SearchListener : FillLocationListener, UpdateRequestAddressListener {
    fun onRideRequested(rideRequest: RideRequest)
}
