/*
 * A stateless object usable as a semantics-properties lambda, so the same instance is shared
 * rather than re-created.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

// Exposes test tags as resource ids so UI tests can find the nodes.
@OptIn(ExperimentalComposeUiApi::class)
internal object TripDetailStopPointsInfoNameTestTag : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Sets only the flag; each descendant still needs its own testTag to show up as a resource id.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
