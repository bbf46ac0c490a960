/*
 * Stateless semantics block that sets testTagsAsResourceId, so test tags below the node it is
 * attached to are reported as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The experimental opt-in is required to write testTagsAsResourceId.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ConfirmBookViewTwoLineConfirmTextTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
