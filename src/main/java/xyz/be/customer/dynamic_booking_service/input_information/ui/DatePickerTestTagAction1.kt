/*
 * Semantics block for the date picker's first action that turns on testTagsAsResourceId, so UI
 * Automator can find its tags.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val DatePickerTestTagAction1: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
