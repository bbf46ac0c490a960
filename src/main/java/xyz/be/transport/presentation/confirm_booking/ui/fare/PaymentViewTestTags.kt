/*
 * Singleton semantics block that sets testTagsAsResourceId, so the test tags of this node and its
 * descendants appear as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Required because testTagsAsResourceId is experimental in Compose UI.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object PaymentViewTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
