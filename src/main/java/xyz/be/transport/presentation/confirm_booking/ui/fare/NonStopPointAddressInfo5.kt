/*
 * Semantics lambda object that switches on testTagsAsResourceId, so child test tags are reported
 * as resource ids to automation tools.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object NonStopPointAddressInfo5 : (SemanticsPropertyReceiver) -> Unit {
  public override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
