/*
 * Singleton semantics block that turns on testTagsAsResourceId. Wherever it is applied, test tags
 * in that semantics subtree are exposed as resource IDs to UI Automator tooling.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object PaymentInfoBundledIconSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        semanticsReceiver.testTagsAsResourceId = true
    }
}
