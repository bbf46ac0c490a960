/*
 * Stateless singleton of type (SemanticsPropertyReceiver) -> Unit that sets testTagsAsResourceId
 * to true, so test tags in the node it is applied to become resource IDs.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object PaymentInfoRemoteIconSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        semanticsReceiver.testTagsAsResourceId = true
    }
}
