/*
 * Builds a function that applies one input change to whatever DeliveryRequest it receives. The
 * input type, value and isSameStartAndEnd flag are captured for later use.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.applyInput
import xyz.be.model.DeliveryRequest

private fun onChangeStep1Transform(
    inputType: InputType,
    value: String,
    isSameStartAndEnd: Boolean,
): (DeliveryRequest) -> DeliveryRequest =
    { data -> applyInput(inputType, data, value, isSameStartAndEnd) }
