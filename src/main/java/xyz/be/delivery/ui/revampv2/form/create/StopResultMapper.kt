/*
 * A function object whose result merges the captured search entity into the captured request. The
 * DeliveryRequest passed to invoke does not affect what it returns.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.mergeIntoDeliveryRequest
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.DeliveryRequest

private class StopResultMapper(private val entity: LocationSearchDataEntity, private val request: DeliveryRequest) : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(it: DeliveryRequest): DeliveryRequest {
        return entity.mergeIntoDeliveryRequest(request)
    }
}
