/*
 * Turns a keyboard IME action into CodViewModel.onConfirm; the KeyboardActionScope is ignored, so
 * the default IME action never runs.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.foundation.text.KeyboardActionScope

internal class ConfirmKeyboardAction(private val model: CodViewModel) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        model.onConfirm()
    }
}
