/*
 * A singleton implementing the SemanticsPropertyReceiver function type, so callers pass this one
 * instance as their semantics block.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

// Exposes test tags as resource ids so UI tests can find the nodes.
@OptIn(ExperimentalComposeUiApi::class)
internal object TripDetailPickUpInfoAddressTestTag : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Writes only the exposure flag, which applies to this node and its descendants; tags come
     * from elsewhere.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
