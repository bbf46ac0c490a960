/*
 * Stateless semantics lambda that enables testTagsAsResourceId so automation can find this
 * subtree's tags.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Required opt-in for the experimental testTagsAsResourceId property.
 */
@OptIn(ExperimentalComposeUiApi::class)
private data object BookForOtherViewLabelTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(
        semanticsReceiver: SemanticsPropertyReceiver
    ) {
        semanticsReceiver.testTagsAsResourceId = true
   }
}
