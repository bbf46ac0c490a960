/*
 * Applies the captured contact info through withContact, but first copies the request with
 * isFromContact set to true.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal class UpdateContactLambda2(
    private val info: xyz.be.delivery.ui.addrecipient.contact.UserContactInfo,
) : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(it: DeliveryRequest) = withContact(it, info)
}
