/*
 * This semantics block sets testTagsAsResourceId, so test tags show up as resource ids for UI
 * automation.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private class VehiclePriceSemantics private constructor() : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // This covers the receiving node and all of its descendants in the semantics tree.
        semantics.testTagsAsResourceId = true
    }

    companion object {
        val instance = VehiclePriceSemantics()
    }
}
