/*
 * Calls CodViewModel.onConfirm on a tap and ignores where the tap landed, matching the keyboard
 * confirm action.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.ui.geometry.Offset

internal class ConfirmOnTap(private val model: CodViewModel) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        model.onConfirm()
    }
}
