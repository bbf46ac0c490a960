/*
 * Pairs required ride data with an optional share-trip token.
 */
package xyz.be.transport.presentation.deep_link.transforms

import xyz.be.customer.newHome.model.RideData

data class InTransitForOtherResult(
    val rideData: RideData,
    val shareTripToken: String?
)
