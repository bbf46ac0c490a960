/*
 * Maps a request list to a round-trip status: the first request whose isRoundTrip is true yields
 * Success, otherwise None. The list must be non-null.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.ui.main.revamp.booking.model.RoundTripStatus
import xyz.be.model.DeliveryRequest

internal object RoundTripStatusMapper : (List<DeliveryRequest>?) -> RoundTripStatus {
    override fun invoke(sources: List<DeliveryRequest>?): RoundTripStatus {
        val isRound = sources!!.find { it.isRoundTrip == true }
        return isRound?.let { RoundTripStatus.Success(it) } ?: RoundTripStatus.None
    }
}
