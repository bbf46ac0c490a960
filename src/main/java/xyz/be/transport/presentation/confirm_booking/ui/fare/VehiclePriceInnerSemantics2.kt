/*
 * This semantics block turns on testTagsAsResourceId for the node it is applied to, so automation
 * reads test tags as ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private class VehiclePriceInnerSemantics2 private constructor() : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The flag reaches every descendant of the receiving node as well.
        semantics.testTagsAsResourceId = true
    }

    companion object {
        val instance = VehiclePriceInnerSemantics2()
    }
}
