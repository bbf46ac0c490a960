/*
 * A single stateless object used as a semantics-properties lambda, so the same instance is reused
 * instead of a new closure.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

// Exposes test tags as resource ids so UI tests can find the nodes.
@OptIn(ExperimentalComposeUiApi::class)
internal object TripDetailDropOffInfoAddressTestTag : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Turns on only the resource-id exposure; nodes still need their own testTag values to be
     * found.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
