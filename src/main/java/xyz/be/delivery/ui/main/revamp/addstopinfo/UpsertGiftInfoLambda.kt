/*
 * Returns the captured request after applyTheme with the successful theme status. The value passed
 * to invoke is not used.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.giftcard.model.ThemeSelectedStatus
import xyz.be.model.DeliveryRequest

internal class UpsertGiftInfoLambda(
    private val request: DeliveryRequest,
    private val success: ThemeSelectedStatus.Success,
) : Function1<DeliveryRequest, DeliveryRequest> {
    override fun invoke(it: DeliveryRequest): DeliveryRequest {
        return request.applyTheme(success)
    }
}
