/*
 * Finds the trip whose sessionId equals the order id as text. It then writes the order's
 * engagement id onto that same trip object in place.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.FoodOrderInfo
import xyz.be.customer.live_activities.data.TripInfo

internal fun LiveActivitiesService.findFoodTrip(info: FoodOrderInfo?): TripInfo? =
    getActiveTrips().find { it.sessionId == info?.orderId.toString() }?.also {
        it.engagementId = info?.engagementId.toString()
    }
