/*
 * Function object that applies the captured contact info to a given delivery request through
 * withContact.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal class ApplyContactInfo(
    private val info: xyz.be.delivery.ui.addrecipient.contact.UserContactInfo,
) : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(it: DeliveryRequest) = withContact(it, info)
}
