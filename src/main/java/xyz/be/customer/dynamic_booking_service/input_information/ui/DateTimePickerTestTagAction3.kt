/*
 * Semantics block for the date-time picker's third action that enables testTagsAsResourceId, so UI
 * Automator can match its tags.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val DateTimePickerTestTagAction3: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
