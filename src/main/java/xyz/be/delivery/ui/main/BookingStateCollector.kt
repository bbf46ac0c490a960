/*
 * Forwards each booking-state pair, a flag with a list of location search results, unchanged to
 * the booking view's onLocationResult.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.domain.entity.LocationSearchDataEntity

class BookingStateCollector(
    private val fragment: MainFragment
) : FlowCollector<Pair<Boolean, List<LocationSearchDataEntity>>> {
    override suspend fun emit(value: Pair<Boolean, List<LocationSearchDataEntity>>) {
        fragment.padBooking.onLocationResult(value)
    }
}
