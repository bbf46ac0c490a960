/*
 * Semantics block that sets testTagsAsResourceId; being an object, one instance is shared by every
 * node it is applied to.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Opt-in for the experimental testTagsAsResourceId property.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ConfirmBookViewTwoLinePriceTextTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
