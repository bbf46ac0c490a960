/*
 * Declares the contract for the booking-change stop store: saving a stop, re-stamping the refresh
 * time, and streaming the stops with a flag.
 */
package xyz.be.delivery.ui.main.store

import kotlinx.coroutines.flow.Flow

import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.DeliveryRequest

interface PadBookingRepository {
    suspend fun refresh()
    suspend fun storeStopData(
        stop: DeliveryRequest,
        stopNumber: Int,
        stopCount: Int,
        pickLat: Double,
        pickLng: Double
    ): List<Long>

    /**
     * Emits the current stop list paired with a Boolean flag each time either input changes.
     */
    fun getCombinedData(): Flow<Pair<Boolean, List<LocationSearchDataEntity>>>

    // Drops the stops stored for the booking-change session.
    suspend fun clearCache()
}
