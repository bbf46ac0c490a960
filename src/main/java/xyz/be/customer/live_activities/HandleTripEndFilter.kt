/*
 * Predicate that matches any TripInfo whose sessionId equals that of the trip captured at
 * construction.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.TripInfo

class HandleTripEndFilter(private val trip: TripInfo) : (TripInfo) -> Boolean {
    override fun invoke(currentTrip: TripInfo): Boolean =
        currentTrip.sessionId == trip.sessionId

}
