/*
 * Shows an error caption for the name field only while hasError is true; when it is false nothing
 * composes. The caption text is looked up in the errors map by the request's id, and
 * request.isSender decides between the sender and the recipient wording.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.runtime.Composable
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorField
import xyz.be.delivery.ui.main.revamp.addstopinfo.recipientNameErrorText
import xyz.be.delivery.ui.main.revamp.addstopinfo.senderNameErrorText
import xyz.be.model.DeliveryRequest
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.beFormFieldCaption

class NameFieldErrorCaption(
    private val hasError: Boolean,
    private val request: DeliveryRequest,
    private val errors: Map<String, ErrorField>
) : DeliForm {
    @Composable
    override fun invoke() {
        if (hasError) {
            val uiState = FormFieldCaptionUiState(
                type = FormFieldCaptionType.ERROR,
                caption =
                    if (request.isSender) {
                        // If the map has no entry for request.id, or the lookup yields null, the
                        // caption falls back to an empty string and still composes with the ERROR
                        // type.
                        errors[request.id]?.senderNameErrorText().orEmpty()
                    } else {
                        errors[request.id]?.recipientNameErrorText().orEmpty()
                    }
            )
            beFormFieldCaption(state = uiState)
        }
    }
}
