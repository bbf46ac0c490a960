/*
 * Semantics lambda that sets testTagsAsResourceId, so test tags under the tagged node can be found
 * as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Required opt-in for the experimental testTagsAsResourceId property.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ConfirmBookViewSingleLineTextTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
