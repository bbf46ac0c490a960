/*
 * Semantics block that sets testTagsAsResourceId, so test tags on the node it modifies and its
 * children surface as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Opting in is needed to set the experimental testTagsAsResourceId property.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object MoreOptionViewTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
