/*
 * Merges a picked location into the round-trip request and sets isConfirmed to false. When
 * selected, round trip is turned off and the favorite check is cleared. Otherwise round trip is on
 * and the favorite check is kept.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.mergeIntoDeliveryRequest
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.DeliveryRequest

internal class MergePickedLocationIntoRoundTrip(
    private val entity: LocationSearchDataEntity,
    private val selected: Boolean,
) : Function1<DeliveryRequest, DeliveryRequest> {
    override fun invoke(roundTripRequest: DeliveryRequest): DeliveryRequest {
        val mergedParent = entity.mergeIntoDeliveryRequest(roundTripRequest)

        return mergedParent.copy(
            isRoundTrip = !selected,
            isCheckFavorite = if (!selected) roundTripRequest.isCheckFavorite else false
        )
    }
}
