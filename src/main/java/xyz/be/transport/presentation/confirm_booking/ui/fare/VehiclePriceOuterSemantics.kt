/*
 * This semantics block lets UI automation read test tags as resource ids by setting
 * testTagsAsResourceId.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private class VehiclePriceOuterSemantics private constructor() : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The setting applies to the receiving node and everything beneath it in the semantics
        // tree.
        semantics.testTagsAsResourceId = true
    }

    companion object {
        val instance = VehiclePriceOuterSemantics()
    }
}
