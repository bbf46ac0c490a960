/*
 * Predicate that matches any TripInfo whose sessionId equals the supplied id, usable as (TripInfo)
 * -> Boolean.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.TripInfo

class OnStartCommandSessionFilter(private val sessionId: String) : (TripInfo) -> Boolean {
    override fun invoke(currentTrip: TripInfo): Boolean =
        currentTrip.sessionId == sessionId

}
