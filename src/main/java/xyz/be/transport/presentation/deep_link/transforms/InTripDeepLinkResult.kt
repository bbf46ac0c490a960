/*
 * Holds an optional ride request and ride data, both null by default.
 */
package xyz.be.transport.presentation.deep_link.transforms

import xyz.be.core.data.models.RideRequest
import xyz.be.customer.newHome.model.RideData

data class InTripDeepLinkResult(
    val rideRequest: RideRequest? = null,
    val rideData: RideData? = null
)
