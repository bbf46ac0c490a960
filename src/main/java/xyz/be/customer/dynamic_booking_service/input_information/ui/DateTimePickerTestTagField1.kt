/*
 * Semantics block for the date-time picker's first field that enables testTagsAsResourceId, so UI
 * Automator sees its tags.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val DateTimePickerTestTagField1: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
