/*
 * This semantics block exposes test tags as resource ids, so UI automation can find the node.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private class VehiclePriceInnerSemantics1 private constructor() : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }

    companion object {
        /**
         * The private constructor leaves this as the one shared instance, and it is stateless.
         */
        val instance = VehiclePriceInnerSemantics1()
    }
}
