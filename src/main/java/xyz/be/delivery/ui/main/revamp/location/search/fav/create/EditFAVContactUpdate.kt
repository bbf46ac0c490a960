/*
 * Turns one fixed contact into a function value, so it can be passed wherever a
 * DeliveryRequest-to-DeliveryRequest update is expected. Every call applies withContact with that
 * contact.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.delivery.ui.addrecipient.contact.UserContactInfo
import xyz.be.delivery.ui.main.revamp.addstopinfo.withContact
import xyz.be.model.DeliveryRequest

internal class EditFAVContactUpdate(
    private val info: UserContactInfo,
) : (DeliveryRequest) -> DeliveryRequest {

    override fun invoke(request: DeliveryRequest): DeliveryRequest =
        withContact(request, info)
}
