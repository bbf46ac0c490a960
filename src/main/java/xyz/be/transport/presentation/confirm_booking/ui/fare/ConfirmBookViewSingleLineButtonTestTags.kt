/*
 * Sets testTagsAsResourceId in the receiving semantics, so test tags of that node and its
 * descendants appear as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * testTagsAsResourceId is experimental, hence the opt-in.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ConfirmBookViewSingleLineButtonTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
