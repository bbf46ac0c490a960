/*
 * Sets testTagsAsResourceId on the semantics receiver it is handed, so UI Automator can find this
 * subtree's test-tagged nodes by resource ID.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object StopPointAddressFullAddressSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        // The property is experimental in Compose UI, which is why the OptIn on invoke is required
        // for this assignment to compile.
        semanticsReceiver.testTagsAsResourceId = true
    }
}
