/*
 * Shared semantics lambda that sets testTagsAsResourceId, exposing the test tags of this node and
 * its children as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Needed because testTagsAsResourceId is an experimental Compose UI property.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ConfirmBookViewTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
