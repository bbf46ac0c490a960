/*
 * Shared semantics lambda that sets testTagsAsResourceId, making nested test tags under its node
 * findable as resource ids.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * testTagsAsResourceId is an experimental property, hence the opt-in.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object PromotionViewNestedTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
