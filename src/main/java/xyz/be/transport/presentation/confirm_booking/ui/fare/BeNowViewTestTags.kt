/*
 * Reusable semantics block that sets testTagsAsResourceId, so test tags on this node and its
 * descendants are exposed as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Opting in is required because testTagsAsResourceId is experimental in Compose UI.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object BeNowViewTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
