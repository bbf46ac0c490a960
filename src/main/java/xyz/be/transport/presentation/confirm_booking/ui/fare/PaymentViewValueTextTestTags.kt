/*
 * Semantics block that sets testTagsAsResourceId, so test tags of the node it modifies and its
 * children are reported as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The experimental opt-in is needed to assign testTagsAsResourceId.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object PaymentViewValueTextTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
