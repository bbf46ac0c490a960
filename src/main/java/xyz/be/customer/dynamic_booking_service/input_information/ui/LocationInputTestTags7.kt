package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/** Exposes test tags as resource ids for UI tests. */
@OptIn(ExperimentalComposeUiApi::class)
private val LocationInputTestTags7: SemanticsPropertyReceiver.() -> Unit = {
    testTagsAsResourceId = true
}
