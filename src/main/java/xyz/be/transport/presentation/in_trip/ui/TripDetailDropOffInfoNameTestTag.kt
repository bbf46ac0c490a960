/*
 * A stateless singleton that implements the semantics-properties function type, so one shared
 * instance can be passed wherever such a lambda is expected.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

// Exposes test tags as resource ids so UI tests can find the nodes.
@OptIn(ExperimentalComposeUiApi::class)
internal object TripDetailDropOffInfoNameTestTag : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Sets only the flag and adds no tag; the flag covers this node and its descendants.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
