/*
 * Predicate that matches any TripInfo whose tripId equals the supplied id, usable as (TripInfo) ->
 * Boolean.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.TripInfo

class OnStartCommandTripIdFilter(private val tripId: String) : (TripInfo) -> Boolean {
    override fun invoke(currentTrip: TripInfo): Boolean =
        currentTrip.tripId == tripId

}
