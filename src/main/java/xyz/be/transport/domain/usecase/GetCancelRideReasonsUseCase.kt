/*
 * Forwards the session, engagement, vehicle type and three booking-kind flags to
 * TransportRepository.getCancelRideReasons.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class GetCancelRideReasonsUseCase(
    private val transportRepository: TransportRepository
) {
    /**
     * The three Boolean flags are positional and share a type, so swapping any two would still
     * compile.
     */
    operator fun invoke(sessionId: String, engagementId: String, vehicleType: Int, isDynamicBooking: Boolean, isScheduledBooking: Boolean, isBeNow: Boolean): Result<*> {
        return transportRepository.getCancelRideReasons(sessionId, engagementId, vehicleType, isDynamicBooking, isScheduledBooking, isBeNow)
    }
}
