/*
 * Sets testTagsAsResourceId on the receiving semantics; as an object, the same instance serves
 * every node it is applied to.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * testTagsAsResourceId is experimental, so the opt-in is required.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object PaymentViewBundledIconTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
