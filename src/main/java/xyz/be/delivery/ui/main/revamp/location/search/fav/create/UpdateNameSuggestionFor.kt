/*
 * Forwards a name input to the view model's suggestion update, keyed by the request id, after
 * passing the value through stripControlChars.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.stripControlChars
import xyz.be.model.DeliveryRequest

private suspend fun EditFAVViewModel.updateNameSuggestionFor(
    data: DeliveryRequest,
    inputType: InputType,
    value: String,
) = updateNameSuggestion(data.id, inputType, value.stripControlChars())
