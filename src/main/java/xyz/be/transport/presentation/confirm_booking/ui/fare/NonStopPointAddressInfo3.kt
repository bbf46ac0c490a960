/*
 * Applied as a semantics block, it enables testTagsAsResourceId so automation tools can find
 * nested test tags by resource id.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object NonStopPointAddressInfo3 : (SemanticsPropertyReceiver) -> Unit {
  public override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
