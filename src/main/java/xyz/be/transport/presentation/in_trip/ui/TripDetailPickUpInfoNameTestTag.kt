/*
 * A stateless object standing in for a semantics-properties lambda, so one shared instance serves
 * every caller.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

// Exposes test tags as resource ids so UI tests can find the nodes.
@OptIn(ExperimentalComposeUiApi::class)
internal object TripDetailPickUpInfoNameTestTag : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Adds no tag itself; it switches on exposure for this node and every node below it.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
