/*
 * Function object that applies a fixed input type, text and fromUser flag through applyInput to
 * whichever DeliveryRequest it is invoked on.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

internal class ApplyInputRequestLambda(
    private val inputType: InputType,
    private val text: String,
    private val fromUser: Boolean
) : (DeliveryRequest) -> DeliveryRequest {
    override fun invoke(request: DeliveryRequest): DeliveryRequest =
        applyInput(inputType, request, text, fromUser)
}
