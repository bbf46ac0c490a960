/*
 * This semantics block shows a node's test tag to UI automation as its resource id.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private class VehicleDescriptionSemantics private constructor() : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }

    companion object {
        /**
         * This is the only instance, because the constructor is private, and the block keeps no
         * state.
         */
        val instance = VehicleDescriptionSemantics()
    }
}
