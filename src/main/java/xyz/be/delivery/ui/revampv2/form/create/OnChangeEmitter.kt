/*
 * Sends a typed field value on to name suggestion for the request it belongs to.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.stripControlChars
import xyz.be.model.DeliveryRequest

// Passes a field change of one request from EditDeliFormViewModel.onChange on with the cleaned input
internal class OnChangeEmitter(val model: EditDeliFormViewModel, val request: DeliveryRequest, val type: InputType, val input: String) {
    suspend fun run() {
        // Control characters are stripped first, so suggestion lookup never sees them; the request
        // id keys the lookup.
        model.runNameSuggestion(request.id, type, input.stripControlChars())
    }
}
