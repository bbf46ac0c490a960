/*
 * A function object that returns the given DeliveryRequest with the captured UserContactInfo
 * applied through withContact.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.addrecipient.contact.UserContactInfo
import xyz.be.delivery.ui.main.revamp.addstopinfo.withContact
import xyz.be.model.DeliveryRequest

private class ContactUpdateMapper(private val info: UserContactInfo) : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(it: DeliveryRequest): DeliveryRequest {
        return withContact(it, info)
    }
}
