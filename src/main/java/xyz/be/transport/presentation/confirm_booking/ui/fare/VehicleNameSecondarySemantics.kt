/*
 * This semantics block makes the node's test tag readable to UI automation as a resource id.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private class VehicleNameSecondarySemantics private constructor() : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }

    companion object {
        /**
         * The private constructor makes this the single shared instance, and it holds no state.
         */
        val instance = VehicleNameSecondarySemantics()
    }
}
