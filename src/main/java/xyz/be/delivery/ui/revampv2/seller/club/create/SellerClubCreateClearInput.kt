/*
 * Clear action for a text input: resets the shared integer state to zero, then reports an empty
 * string through onValue.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.runtime.MutableState

private class SellerClubCreateClearInput(
    private val state: MutableState<Int>,
    private val onValue: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        state.value = 0
        onValue("")
    }
}
