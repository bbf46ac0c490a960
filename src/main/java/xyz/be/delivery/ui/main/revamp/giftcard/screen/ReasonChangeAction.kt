/*
 * Forwards each text-field edit to onAdditionalReasonChange as plain text, dropping the
 * TextFieldValue's selection and composition.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.ui.text.input.TextFieldValue

internal class ReasonChangeAction(private val model: CodViewModel) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        model.onAdditionalReasonChange(value.text)
    }
}
