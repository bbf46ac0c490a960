/*
 * Shared semantics object that sets testTagsAsResourceId, exposing nested test tags below its node
 * as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The opt-in covers the experimental testTagsAsResourceId property.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object MoreOptionViewNestedTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
