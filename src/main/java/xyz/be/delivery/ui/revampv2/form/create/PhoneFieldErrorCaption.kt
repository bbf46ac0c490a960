/*
 * Shows an error caption for the phone field only while hasError is true, taking its text from the
 * errors map entry for the request's id.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.runtime.Composable
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorField
import xyz.be.delivery.ui.main.revamp.addstopinfo.phoneErrorText
import xyz.be.model.DeliveryRequest
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.beFormFieldCaption

class PhoneFieldErrorCaption(
    private val hasError: Boolean,
    private val errors: Map<String, ErrorField>,
    private val request: DeliveryRequest
) : DeliForm {
    @Composable
    override fun invoke() {
        if (hasError) {
            // A missing entry or null text gives an empty caption, which still composes with the
            // ERROR type.
            val uiState = FormFieldCaptionUiState(
                type = FormFieldCaptionType.ERROR,
                caption = errors[request.id]?.phoneErrorText() ?: ""
            )
            beFormFieldCaption(state = uiState)
        }
    }
}
