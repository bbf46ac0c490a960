/*
 * A round trip is either absent or Success, which holds its DeliveryRequest.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import xyz.be.model.DeliveryRequest

sealed interface RoundTripStatus {
    object None : RoundTripStatus
    data class Success(val data: DeliveryRequest) : RoundTripStatus
}
