/*
 * This semantics block exposes the node's test tag as a resource id for UI automation tools.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private class VehiclePriceInnerSemantics3 private constructor() : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }

    companion object {
        /**
         * This is the only instance, since construction is private, and sharing it is harmless
         * because it keeps no state.
         */
        val instance = VehiclePriceInnerSemantics3()
    }
}
