/*
 * Function object returning a copy of the request with highlighted set to the flag given at
 * construction.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal class HighlightRequestLambda(
    private val highlight: Boolean
) : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(request: DeliveryRequest): DeliveryRequest =
        request.copy(highlight = highlight)
}
