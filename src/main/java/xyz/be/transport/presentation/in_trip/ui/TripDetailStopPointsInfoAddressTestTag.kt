/*
 * A shared singleton implementing the semantics-properties function type, passed wherever that
 * lambda is needed.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

// Exposes test tags as resource ids so UI tests can find the nodes.
@OptIn(ExperimentalComposeUiApi::class)
internal object TripDetailStopPointsInfoAddressTestTag : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Adds no tag; the flag only exposes existing test tags on this node and its children.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
