/*
 * Exposes the service's trans trip update as a bound suspend reference that callers can store.
 */
package xyz.be.customer.live_activities

import xyz.be.customer.live_activities.data.TripInfo

internal fun LiveActivitiesService.transTripRegistryRef(): suspend (List<TripInfo>) -> Unit = ::updateTransTripStatus
