/*
 * Merges a picked location into the request captured at construction. The argument passed to
 * invoke is not used to build the result.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.mergeIntoDeliveryRequest
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.DeliveryRequest

internal class MergePickedLocation(
    private val entity: LocationSearchDataEntity,
    private val request: DeliveryRequest,
) : Function1<DeliveryRequest, DeliveryRequest> {
    override fun invoke(it: DeliveryRequest): DeliveryRequest {
        return entity.mergeIntoDeliveryRequest(request)
    }
}
