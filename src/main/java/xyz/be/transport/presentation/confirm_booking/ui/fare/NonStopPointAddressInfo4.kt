/*
 * Sets testTagsAsResourceId on the receiving semantics node, making test tags below it visible to
 * automation as resource ids.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object NonStopPointAddressInfo4 : (SemanticsPropertyReceiver) -> Unit {
  public override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
