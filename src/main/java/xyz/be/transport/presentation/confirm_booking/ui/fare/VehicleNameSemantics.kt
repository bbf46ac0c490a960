/*
 * This semantics block turns on testTagsAsResourceId, so UI automation sees test tags as resource
 * ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private class VehicleNameSemantics private constructor() : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The setting covers this node and every node below it in the semantics tree.
        semantics.testTagsAsResourceId = true
    }

    companion object {
        val instance = VehicleNameSemantics()
    }
}
